/*
 * Empty generic view interface; its type parameter must implement BasePresenter.
 */
package com.prirelor.gesturelockscreen.AppListFile;

public interface BaseView<T extends BasePresenter> {

}

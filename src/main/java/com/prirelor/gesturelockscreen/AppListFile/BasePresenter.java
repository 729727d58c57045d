/*
 * Empty marker interface serving as the upper bound of BaseView's type parameter.
 */
package com.prirelor.gesturelockscreen.AppListFile;

public interface BasePresenter {

}

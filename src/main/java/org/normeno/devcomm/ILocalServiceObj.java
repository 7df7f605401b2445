/*
 * Declares user-facing services: loading help pages, showing or hiding a browser, and confirm or
 * pick-item dialogs that run callbacks.
 */
package org.normeno.devcomm;

public  interface ILocalServiceObj {

    String loadHelpPage(String pageName);
    int showBrowser(String url);
    int showBrowserAssetUrl(String url);
    int hideBrowser();
    int confirmQuestion(String question, String ok, Runnable funcRunnableOnOk, String cancel, Runnable funcRunnableOnCancel);
    int selectItemQuestion(String question, String[] items, IRunnableWithResult afterSelectFunc);

}

/*
 * Contract for actions shown in popup menus, each giving an icon resource id and a label.
 */
package com.fentebex.todopro.actions;

public interface PopupMenuAction extends Action {

    int getMenuIcon();

    CharSequence getText();

}

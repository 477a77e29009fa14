/*
 * Single-method contract: each implementation runs its whole behaviour in actionPerformed.
 */
package com.fentebex.todopro.actions;

public interface Action {

    void actionPerformed();

}

package com.mathworks.instwiz;

/**
 * A wizard page that can be shown going forward or back.
 */
public interface Flippable {
    /**
     * Shows this page; prev is the page Back returns to.
     */
    void flipForwardTo(Flippable prev);

    void flipBackTo();
}

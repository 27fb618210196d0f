package com.velvanex.sidebarpro;

/**
 * The quick side bar: the same edge handle and panel as BegaBaa, as a service of its own so that
 * each of Mukya's switches keeps one.
 */
public class SingleBaa extends BegaBaa {
}

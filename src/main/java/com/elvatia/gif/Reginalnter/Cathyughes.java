package com.elvatia.gif.Reginalnter;

/**
 * Element type of Oscarrownty.arrayListVideo. Nothing reads its items yet.
 */
public class Cathyughes {
}

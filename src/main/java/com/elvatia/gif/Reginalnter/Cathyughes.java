package com.elvatia.gif.Reginalnter;

/**
 * Element type of Globals.arrayListVideo. Nothing reads its items yet.
 */
public class Cathyughes {
}

/*
 * Declares an empty annotation type that has no elements and is visible only inside its package.
 */
package com.elvatia.gif.EdBradley;

@interface Christoykin{
}

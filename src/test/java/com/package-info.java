/**
 * One Robolectric configuration for every test (one sandbox, so the native endpoint library
 * loads once): native graphics, so screens draw real pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com;

import org.robolectric.annotation.GraphicsMode;

/*
 * A final ItemSprite subtype that adds no members of its own.
 */
package com;

public final class PlainItem extends ItemSprite
{
}

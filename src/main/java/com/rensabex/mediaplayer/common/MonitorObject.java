package com.rensabex.mediaplayer.common;

/**
 * Empty package-private class with no fields or methods, holding no state.
 */
class MonitorObject
{
}

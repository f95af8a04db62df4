/*
 * Lookup table from NewsFragment.LoadState ordinals to branch numbers 1 to 4; any state not listed
 * keeps 0.
 */
package com.hl.matrix.ui.fragments;

class NewsStateSwitchMap
{
    //加载状态到分支序号的映射
    static final int[] indexes = new int[NewsFragment.LoadState.values().length];

    static
    {
        // Each assignment has its own try, so a missing LoadState constant leaves only its own
        // slot at 0.
        try
        {
            indexes[NewsFragment.LoadState.LOADING.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }

        try
        {
            indexes[NewsFragment.LoadState.LOADED_SUCCESS.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }

        try
        {
            indexes[NewsFragment.LoadState.NO_NETWORK.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }

        try
        {
            indexes[NewsFragment.LoadState.NETWORK_CONNECT_FAILED.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}

package com.caldefen.securefileio;

public final class R
{
    private R()
    {
        // Hide the default constructor
    }

    public static final class string
    {
        private string()
        {
            // Hide the default constructor
        }

        public static final int app_name = 2131820584;
    }
}

package app.callbacks;

// Package suffixes of the other flag apps, index by index with R.array.countries
public final class CountryCodes {

    public static final String[] codes = { "kuwait", "oman", "qatar", "saudi", "uae" };
}

/*
 * Fixed set of currencies, each paired with the sign string that getSign returns.
 */
package helper;

public enum CurrencyHelper
{
    CURRENCY_DOLLAR("$"),
    CURRENCY_EURO("€"),
    CURRENCY_POUND("£"),
    CURRENCY_UNIVERSAL("¤");

    private final String sign;

    CurrencyHelper(String sign)
    {
        this.sign = sign;
    }

    public String getSign()
    {
        return sign;
    }
}

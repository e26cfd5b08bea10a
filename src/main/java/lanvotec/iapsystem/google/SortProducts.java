package lanvotec.iapsystem.google;

import lanvotec.iapsystem.IAPSystemJava.ProductInfo;

import java.util.Comparator;

/**
 * Orders product rows by product ID. Rows without an ID go last, since GetProductInfo stops at the
 * first of them.
 */
public class SortProducts implements Comparator<String[]> {
    @Override
    public int compare(String[] first, String[] second) {
        String firstID = first[ProductInfo.ID.GetValue()];
        String secondID = second[ProductInfo.ID.GetValue()];
        if (firstID == null)
            return secondID == null ? 0 : 1;
        if (secondID == null)
            return -1;
        return firstID.compareTo(secondID);
    }
}

/*
 * Chooses receipt formatting by whether the stored language is English: a line width and a printer
 * command written only for English.
 */
package com.lanvavia.uhmsco.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ReceiptFontUtils {

    private ReceiptFontUtils() {
    }

    public static boolean isEnglish() {
        return "en".equalsIgnoreCase(UserUtils.getInstance().getLanguage());
    }

    /**
     * A nonzero margin selects the wider value; for example, English with margin 0 gives 42.
     */
    public static int getLineWidth(int marginLeftMm) {
        if (isEnglish()) {
            return marginLeftMm == 0 ? 42 : 64;
        }
        return marginLeftMm == 0 ? 32 : 48;
    }

    public static void applyEnglishPrinterFont(ByteArrayOutputStream out) throws IOException {
        if (!isEnglish()) {
            return;
        }
        out.write(new byte[]{0x1B, 0x4D, 0x01});
    }
}

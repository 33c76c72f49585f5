package com.calculator.calculatorplus.util.formatter;

/**
 * Makes a calculator result ready for the formula view.
 */
public class ResultFormatter {

    /**
     * Wraps the trimmed result in display-math delimiters, so the formula view renders it as TeX.
     */
    public static String format(String result) {
        return "$$" + result.trim() + "$$";
    }
}

/*
 * Turns a single equation into a solve call for one unknown. formatResult takes the first ASCII
 * letter as the variable and wraps the equation, then doubles every '=', so 'a+'b=1 becomes
 * solve({'a+'b==1},{a}).
 */
package com.calculator.calculatorplus.evaluator.latextransfer;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 方程
 * LaTeX 'a + 'b = 1
 * 计算器 solve({'a+'b==1},{a})
 */
public class EquationConverter extends LatexConverter {
    private Pattern variablePattern = Pattern.compile("^[a-zA-Z]");

    public EquationConverter(String latex) {
        super(latex);
    }

    @Override
    public String prepare() {
        return getLatex();
    }

    @Override
    public String formatResult() {
        String latex = getLatex();
        if (!TextUtils.isEmpty(latex)) {
            String var = firstVariable(latex);
            // With no letter the equation is left unwrapped, though each '=' is still doubled.
            if (!TextUtils.isEmpty(var)) {
                latex = String.format(MathFeature.Solve.string(), latex, var);
            }
        }
        latex = latex.replace("=", "==");
        setLatex(latex);
        return getLatex();
    }

    /**
     * Returns the first character that is an ASCII letter, or null if there is none.
     */
    String firstVariable(String expr) {
        String result = null;
        if (!TextUtils.isEmpty(expr)) {
            int len = expr.length();
            for (int i = 0; i < len; i++) {
                char tChar = expr.charAt(i);
                Matcher m = variablePattern.matcher(String.valueOf(tChar));
                if (m.matches()) {
                    result = String.valueOf(tChar);
                    break;
                }
            }
        }
        return result;
    }

}

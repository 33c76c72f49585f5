/*
 * Picks the converter for a LaTeX string by running substring tests in a fixed order and returning
 * the converter for the first that matches. Input that passes none of them becomes a
 * PlainConverter. Every test depends on the exact spacing of the markup it looks for.
 */
package com.calculator.calculatorplus.evaluator.latextransfer;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConverterFactory {
    private static Pattern pattern = Pattern.compile("(?i)[a-zA-Z]");

    public static LatexTransfer create(String latex) {
        // 字符串为空
        if (TextUtils.isEmpty(latex)) {
            // Null or empty input yields no converter, so callers must handle null.
            return null;
        }
        // 方程组
        if (isPiecewise(latex)) {
            // Checked before the equation test because each row of a system contains '='.
            return new EquationSystemConverter(latex);
        }
        // 方程（组）
        if (isEquation(latex)) {
            return new EquationConverter(latex);
        }
        // 定积分
        if (isDefiniteIntegral(latex)) {
            // Checked before the indefinite test, since "\int _ " also contains "\int ".
            return new DefiniteIntegralConverter(latex);
        }
        // 不定积分
        if (isIntegral(latex)) {
            return new IntegralConverter(latex);
        }
        // 矩阵行列式
        if (isMatrix(latex)) {
            return new MatrixConverter(latex);
        }
        // 多项式展开
        if (hasLetter(latex)) {
            // Any ASCII letter sends input here, including the letters of commands such as \frac
            // or \sqrt, so only letter-free input reaches PlainConverter.
            return new ExpandConverter(latex);
        }
        // 计算器普通计算表达式
        return new PlainConverter(latex);
    }

    static boolean isPiecewise(String latex) {
        if (!TextUtils.isEmpty(latex)) {
            // Needs one of the six opening forms plus the closing "\end{array} \right."; the same
            // markup spaced any other way is not recognised.
            boolean condition = (latex.contains("\\left.\\begin{array} { c }")
                    || latex.contains("\\left.\\begin{array} { l }")
                    || latex.contains("\\left.\\begin{array} { r }")
                    || latex.contains("\\left\\{ \\begin{array} { l }")
                    || latex.contains("\\left\\{ \\begin{array} { r }")
                    || latex.contains("\\left\\{ \\begin{array} { c }"))
                    && latex.contains("\\end{array} \\right.");
            return condition;
        }
        return false;
    }

    static boolean isEquation(String latex) {
        String eq = "=";
        boolean condition = (!TextUtils.isEmpty(latex)) && latex.contains(eq);
        if (condition) {
            // split treats "=" as a regex and drops trailing empty parts, so "x=" gives one part
            // and is not an equation, while "=x" gives two and is.
            String[] list = latex.split(eq);
            if (list != null && list.length != 1) {
                return true;
            }
        }
        return false;
    }

    static boolean isDefiniteIntegral(String latex) {
        return (!TextUtils.isEmpty(latex)) && latex.contains("\\int _ ");
    }

    static boolean isIntegral(String latex) {
        return (!TextUtils.isEmpty(latex)) && latex.contains("\\int ");
    }

    static boolean hasLetter(String latex) {
        if (TextUtils.isEmpty(latex)) {
            return false;
        }
        Matcher m = pattern.matcher(latex);
        return m.find();
    }

    static boolean isMatrix(String latex) {
        return (!TextUtils.isEmpty(latex)) && latex.contains("\\left| \\begin{array} ") && latex.contains("\\end{array} \\right|");
    }
}

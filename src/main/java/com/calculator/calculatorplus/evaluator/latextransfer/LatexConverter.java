/*
 * Base of every converter. It holds the text being rewritten in one field, and convert runs a
 * fixed pipeline over it. First prepare lets a subclass strip its own markup and capture state.
 * Then shared steps remove spaces, expand fractions, turn exponent braces into parentheses, rename
 * \sqrt and drop leftover braces, and formatResult wraps the result. groupExponents and parseRows
 * return the text unchanged unless overridden. convert returns nothing, so read the result with
 * getLatex.
 */
package com.calculator.calculatorplus.evaluator.latextransfer;

import android.text.TextUtils;

import java.util.Stack;

public abstract class LatexConverter implements LatexTransfer {
    private String latex;

    protected LatexConverter(String latex) {
        this.latex = latex;
    }

    @Override
    public void convert() {
        // prepare must run while spaces are still present, since subclasses match markup such as
        // "d "; removeSpaces must precede the fraction and exponent steps, whose index arithmetic
        // expects braces to be adjacent.
        prepare();
        //去除空格
        removeSpaces();
        //指数部分的分组
        groupExponents();
        //解析矩阵行
        parseRows();
        //解析并替换\frac{1}{2}
        replaceFractions();
        //将不需要{}标助的指数部分，{}替换为()
        convertPowers();
        //将\\sqrt替换为sqrt
        replaceSqrt();
        stripBraces();
        finalizeBraces();
        formatResult();
    }

    public String removeSpaces() {
        latex = latex.replaceAll(" ", "");
        return latex;
    }

    String groupExponents() {
        return latex;
    }

    String parseRows() {
        return latex;
    }

    /**
     * 替换分式
     */
    public String replaceFractions() {
        // Each pass rewrites the first \frac and rescans from the start, so a fraction nested in a
        // numerator is handled on a later pass. For \frac{1}{2} the numerator ends at 7 and the
        // denominator at 10, giving (1)/(2). The denominator's '{' must directly follow the
        // numerator's '}'.
        String frac = "\\frac";
        int index = latex.indexOf(frac);
        while (index != -1) {
            //分子
            int lindex = findClosingBrace(latex, index + frac.length());
            String nume = latex.substring(index + frac.length() + 1, lindex);
            //分母
            int rindex = findClosingBrace(latex, lindex + 1);
            String deno = latex.substring(lindex + 2, rindex);
            latex = latex.substring(0, index) + "(" + nume + ")/" + "(" + deno + ")" + latex.substring(rindex + 1);
            index = latex.indexOf(frac);
        }
        return latex;
    }

    /**
     * 将LaTeX的不需要{}标助的代表指数括号替换为()
     * latex=(1 + x^ {5} ) /(1 + x^ {5} - 2 * 2)
     */
    public String convertPowers() {
        if (!TextUtils.isEmpty(latex)) {
            StringBuffer expr = new StringBuffer(latex);
            int len = expr.length();
            // A '^' followed by optional spaces and '{' has its whole brace group, nested braces
            // included, rewritten with parentheses, so x^{5} becomes x^(5). Swapping one character
            // for one keeps the length, so len stays valid.
            for (int index = 0; index < len; index++) {
                int caret = expr.indexOf("^", index);
                if (index == 0 && caret == -1) {
                    break;
                } else if (caret != -1) {
                    index = caret + 1;
                    while (index < expr.length() && expr.charAt(index) == ' ') {
                        index++;
                    }
                    if (index < expr.length() && expr.charAt(index) == '{') {
                        int rindex = findClosingBrace(expr.toString(), index);
                        String exponent = expr.substring(index, rindex + 1);
                        exponent = exponent.replaceAll("[{]", "(");
                        exponent = exponent.replaceAll("[}]", ")");
                        expr.replace(index, rindex + 1, exponent);
                        index = rindex + 1;
                    }
                }
            }
            latex = expr.toString();
            return latex;
        }
        return latex;
    }

    public String replaceSqrt() {
        while (latex.contains("\\sqrt")) {
            latex = latex.replace("\\sqrt", "sqrt");
        }
        return latex;
    }

    /**
     * 去除大括号
     * \\{}
     */
    public String stripBraces() {
        // Removes each "\{" and every '|', so absolute-value bars do not reach the output.
        latex = latex.replace("\\{", "").replace("|", "");
        return latex;
    }

    /**
     * 调整大括号
     * ()
     */
    public String finalizeBraces() {
        latex = replaceBraces(latex);
        return latex;
    }

    @Override
    public String getLatex() {
        return latex;
    }

    public void setLatex(String latex) {
        this.latex = latex;
    }

    /**
     * Returns the index of the brace that balances the first '{' at or after leftIndex, so
     * "{a{b}}" from 0 gives 5. It returns 0 when leftIndex is past the end or no balance is
     * reached.
     */
    int findClosingBrace(String text, int leftIndex) {
        if (leftIndex < text.length()) {
            Stack<Character> stack = new Stack<>();
            for (int i = leftIndex; i < text.length(); i++) {
                if (text.charAt(i) == '{') {
                    stack.push('{');
                } else if (text.charAt(i) == '}') {
                    stack.pop();
                    if (stack.empty()) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    String trimBraces(String src) {
        if (!TextUtils.isEmpty(src)) {
            src = src.trim();
            char l = src.charAt(0);
            char r = src.charAt(src.length() - 1);
            if ('{' == l && '}' == r) {
                return src.substring(1, src.length() - 1);
            }
        }
        return src;
    }

    String replaceBraces(String src) {
        if (!TextUtils.isEmpty(src) && src.length() >= 2) {
            src = src.replace("{", "(").replaceAll("[{]", "(");
            src = src.replaceAll("[}]", ")");
        }
        return src;
    }

}

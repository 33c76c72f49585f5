/*
 * Turns a determinant written as a LaTeX array into a det call. prepare strips the bar markup, and
 * the parseRows hook splits the rest into rows of comma-separated cells kept in rows. formatResult
 * wraps each row in braces inside the determinant template, and leaves the text unchanged if no
 * rows were parsed.
 */
package com.calculator.calculatorplus.evaluator.latextransfer;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行列式
 * LaTeX \left| \begin{array} {llll}2&0&0&0\\ 0&2&0 &0\\ 0&0&2&0\\0&0&0&2\end{array} \right|
 * 计算器 det({{2,0,0,0},{0,2,0,0},{0,0,2,0},{0,0,0,2}})
 */
public class MatrixConverter extends LatexConverter {
    private List<String> rows;

    public MatrixConverter(String latex) {
        super(latex);
        rows = new ArrayList<>();
    }

    @Override
    public String prepare() {
        String br1 = "\\left| \\begin{array} ";
        String br2 = "\\end{array} \\right|";
        String latex = getLatex();
        setLatex(latex.replace(br1, "").replace(br2, ""));
        return getLatex();
    }

    @Override
    public String formatResult() {
        String latex = getLatex();
        if (!rows.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0, len = rows.size(); i < len; i++) {
                if (i == 0) {
                    sb.append("{" + rows.get(i) + "}");
                } else {
                    sb.append(",{" + rows.get(i) + "}");
                }
            }
            latex = String.format(MathFeature.Determinant.string(), sb.toString());
        }
        setLatex(latex);
        return getLatex();
    }

    @Override
    String parseRows() {
        String latex = getLatex();
        if (TextUtils.isEmpty(latex)) {
            return super.parseRows();
        }
        // Every 'l' in the whole text is counted as a column of the {llll} spec, and count+2
        // characters are dropped to remove that spec with its braces. For {llll}2&0... the first
        // six characters go; a spec written with c or r gives zero and no rows.
        int count = 0;
        int len = latex.length();
        for (int i = 0; i < len; i++) {
            if ('l' == latex.charAt(i)) {
                count++;
            }
        }
        if (count == 0) {
            return super.parseRows();
        }
        latex = latex.substring(count + 2);
        // The regex matches the literal two-backslash row break. Each row is split on '&' and each
        // cell loses one outer brace pair, so 2&0&0&0 becomes 2,0,0,0.
        String[] rowarr = latex.split("\\\\\\\\");
        if (rowarr == null || rowarr.length < 1) {
            return super.parseRows();
        }
        for (String str : rowarr) {
            String[] vallist = str.split("&");
            StringBuffer sb = new StringBuffer();
            if (vallist != null && vallist.length >= 1) {
                for (int i = 0; i < vallist.length; i++) {
                    if (i == 0) {
                        sb.append(trimBraces(vallist[i]));
                    } else {
                        sb.append("," + trimBraces(vallist[i]));
                    }
                }
                rows.add(sb.toString());
            }
        }
        // Clearing the text makes the later shared steps run on an empty string, so cells are used
        // as parsed here.
        setLatex("");
        return getLatex();
    }

}

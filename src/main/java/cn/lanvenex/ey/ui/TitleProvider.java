/*
 * Supplies the title IndicatorView draws for each page index.
 */
package cn.lanvenex.ey.ui;

public interface  TitleProvider {
    public String getTitle(int position);
}

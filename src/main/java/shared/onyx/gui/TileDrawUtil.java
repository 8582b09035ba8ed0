/*
 * Debug overlay for one map tile: a dark strip, a white frame and a zoom/column/line label.
 */
package shared.onyx.gui;

import javax.microedition.lcdui.Graphics;

public final class TileDrawUtil
{
    private TileDrawUtil()
    {
        // nop
    }

    public static void drawTileInfo(Graphics g1_, int tile_y_, int tile_col_, int tile_ln_, int zoom_)
    {
        // рисуем маленький прямоугольник
        g1_.setColor(0, 0, 0, 128);
        g1_.fillRect(0.0f, (float) tile_y_, 512.0f, 55.0f);
        g1_.setColor(255,255,255);
        g1_.setPenSize(3.0f);
        // Frames the whole 512-square tile, while the strip drawn above covers only its top 55
        // units.
        g1_.drawRect(0.0f, (float) tile_y_, 512.0f, 512.0f);
        // рисуем номер тайла
        g1_.drawString(zoom_ + "/" + tile_col_ + "/" + tile_ln_, 5, tile_y_ + 5, 20);
    }
}

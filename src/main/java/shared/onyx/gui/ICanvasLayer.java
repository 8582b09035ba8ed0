package shared.onyx.gui;

import javax.microedition.lcdui.Graphics;

import onyx.microedition.lcdui.ILayerPos;

/**
 * A layer drawn onto a canvas. It has its own size and offset, takes key and pointer input, and
 * can run an animation.
 */
public interface ICanvasLayer extends ILayerPos
{
    /**
     * Key codes for the two soft keys; both values are negative.
     */
    public static final int SOFT1 = -6;
    public static final int SOFT2 = -7;

    boolean contains(int x, int y);

    /**
     * The animation is typed as Object here; setAnimation takes the same type.
     */
    Object getAnimation();

    /**
     * Запрос игрового действия (ГА) для специальной комманды (action_)
     */
    int getGameAction(int action_);

    int getHeight();

    /**
     * Запрос кода специальной комманды (action_)
     */
    int getKeyCode(int action_);

    /**
     * Запрос символьного имени для заданной комманды (action_)
     */
    String getKeyName(int action_);

    /**
     * Возвращает просчитанный FrameBuffer нужный для рисования на Canvas.
     */
    public Object getNativeLayer();

    int getOffset();

    int getWidth();

    boolean hasPointerEvents();

    boolean hasPointerMotionEvents();

    boolean hasRepeatEvents();

    void hideDisplayable();

    void initSize();

    boolean isAnimationRunning();

    boolean isNewScreenSize();

    boolean isTop();

    boolean keyPressed(int keyCode);

    boolean keyReleased(int keyCode);

    boolean keyRepeated(int keyCode);

    /**
     * Метод должны отрисовать канвас на буфер
     */
    void onPaint(Graphics g_);

    /**
     * Отрисовка собранная из внешнего интерфейса и анимации
     */
    void paint(Graphics g_);

    boolean pointerClicked(int x, int y);

    boolean pointerDragged(int x, int y);

    /**
     * Press, drag and release each also have a form with side and a second y coordinate, next to
     * the plain x, y form.
     */
    boolean pointerDragged(int side, int x, int y, int y2);

    boolean pointerGesture(int gesture_);

    boolean pointerPressed(int x, int y);

    boolean pointerPressed(int side, int x, int y, int y2);

    /**
     * Hooks named for where they run around the pointer press and release handlers.
     */
    void pointerPressedBeforeAll();

    boolean pointerReleased(int x, int y);

    boolean pointerReleased(int side, int x, int y, int y2);

    void pointerReleasedAfterAll();

    void pointerReleasedBeforeAll();

    float pointerXSpeed();

    float pointerYSpeed();

    void repaint();

    void repaint(int x, int y, int width, int height);

    void repaintSerially();

    void serviceRepaints();

    void setAnimation(Object animation_);

    void setOffset(int offset_);

    void showDisplayable();

    void startAnimation();

    void stopAnimation();
}

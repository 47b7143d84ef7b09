/*
 * Drawable that draws itself shifted by the camera offset passed in.
 */
package unnamed;

/**
 * 可渲染实体接口。
 * <p>
 * 表示世界场景中可以被绘制到屏幕上的对象，绘制时传入相机偏移量。
 */
public interface Renderable extends Drawable {

    void render(GraphicsWrapper g, int camX, int camY);

}

// Stand-in for the QuadFlask colorpicker library's ColorWheelRendererBuilder.
package rendererfactory;

import wheelrenderer.FlagRenderer;

public final class RendererFactory {

    public static FlagRenderer getRenderer(int wheelType) {
        return new FlagRenderer();
    }
}

/*
 * Draws overlay icons on the VTM map as textured quads, using one small shader: a heading arrow, a
 * view cone, a centre cross or point, a pen marker and a ring at a chosen geo point. The
 * application's setters only change visibility flags, target rotations and the ring position.
 * update runs on the render side; on its first successful call it compiles the shader, uploads the
 * textures and fills the vertex buffer. compile calls setReady to mark the layer ready, and after
 * that update eases both rotations toward their targets each frame. render then builds one
 * transform per visible icon and draws the shared four-vertex quad with it.
 */
package fendelor.map;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.lcdui.Image;

import org.oscim.android.canvas.AndroidBitmap;
import org.oscim.backend.GL;
import org.oscim.core.GeoPoint;
import org.oscim.core.MapPosition;
import org.oscim.core.Point;
import org.oscim.renderer.GLMatrix;
import org.oscim.renderer.GLShader;
import org.oscim.renderer.GLState;
import org.oscim.renderer.GLUtils;
import org.oscim.renderer.GLViewport;
import org.oscim.renderer.LayerRenderer;

import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;

import static org.oscim.backend.GLAdapter.gl;

public class MapLayerVTMRenderer extends LayerRenderer 
{
    // Overlay icons are drawn as textured quads using 4 static vertices.
    private FloatBuffer           mVertices;

    private int                   mProgramObject;
    private int                   hMatrixPosition;
    private int                   hVertexPosition;
    private int                   hVertexTexture;

    /**
     * Each pair holds a current angle and a target angle in degrees. The setters move the target,
     * and update moves the current angle toward it.
     */
    private float                 mIconRot, mIconRotNew;
    private float                 mMapRot, mMapRotNew;
    private boolean               mInitialized;

    /**
     * These texture names are created in init and stay bound to the same images for the renderer's
     * lifetime.
     */
    private int                   mTexIDArrow;
    private int                   mTexIDCross;
    private int                   mTexIDKringel;
    private int                   mTexIDPoint;
    private int                   mTexIDView;
    private int                   mTexIDPen;

    private boolean               mIconCross;
    private boolean               mIconArrow;
    private boolean               mIconKringel;
    private boolean               mIconView;
    private boolean               mIconPen;
    private boolean               mIconBlink;
    /**
     * The ring is drawn only while it is enabled and this point is non-null.
     */
    private GeoPoint              mKringleGeoPoint = null;
    
    private final org.oscim.map.Map mMap;
    private final MapPosition     mMapPosition;

    /**
     * These four xyz vertices are a unit quad centred on the origin, ordered for a triangle strip:
     * bottom-left, top-left, bottom-right, top-right.
     */
    private final float[]         mVerticesData    = { -0.5f, -0.5f, -0.0f, 
                                                    -0.5f, 0.5f, -0.0f, 
                                                    0.5f, -0.5f, -0.0f, 
                                                    0.5f, 0.5f, -0.0f };

    private static final String   fShaderStr =
                                    "precision mediump float;"
                                      + "uniform sampler2D tex;"
                                      + "varying vec2 tex_c;"
                                      + "void main() {"
                                      + "   gl_FragColor = texture2D(tex, tex_c.xy);"
                                      + "}";

    /**
     * The texture coordinate is taken from the vertex position, so the quad needs only one
     * attribute; for example, the corner (-0.5, -0.5) samples texel (0, 0).
     */
    private static final String     vShaderStr =
                                    "precision mediump float;"
                                      + "attribute vec3 vertex;"
                                      + "uniform mat4 u_mvp;"
                                      + "varying vec2 tex_c;"
                                      + "void main()"
                                      + "{"
                                      + "   gl_Position = u_mvp * vec4(vertex.xyz, 1.0);"
                                      // shift the quad coordinates from [-0.5,0.5] to texture coordinates [0,1]
                                      + "   tex_c = vertex.xy + vec2(0.5,0.5);" + "}";

    public MapLayerVTMRenderer(final org.oscim.map.Map map)
    {
        mMap = map;
        mMapPosition = new MapPosition();

        // By default only the centre cross is shown, with no arrow, view cone, pen or ring.
        enableIcons(true, false, false, false);
        enablePen(false);
        enableKringel(false);
    }

    /**
     * set the target rotation of the icon (smoothed in update)
     * 
     * @param rot the rotation at which the icon should appear
     */
    public void setIconRotation(final float rot)
    {
        // The change is folded into the range -180..180 so the icon turns the short way. For
        // example, from 350 to 10, da is -340 and becomes +20, so the target is 370; update later
        // wraps both values back below 360.
        float da = rot - mIconRot;
        if(da > 180.0f)
        {
            // For example, from 10 to 350, da is 340 and becomes -20, so the target is -10 rather
            // than 350.
            da = -(360.0f - da);
        }
        else if(da < -180.0f)
        {
            da += 360.0f;
        }
        mIconRotNew = mIconRot + da;
    }

    /**
     * set the target rotation of the map (smoothed in update)
     * 
     * @param rot the rotation of the map
     */
    public void setMapRotation(final float rot)
    {
        // The same shortest-turn folding is used for the map rotation, which drives the view-cone
        // icon.
        float da = rot - mMapRot;
        if(da > 180.0f)
        {
            da = -(360.0f - da);
        }
        else if(da < -180.0f)
        {
            da += 360.0f;
        }
        mMapRotNew = mMapRot + da;
    }

    /**
     * set the visibility of the icons
     * 
     * @param bCross if true the converge cross will be drawn
     */
    public void enableIcons(final boolean bCross, final boolean bArrow)
    {
        // The view cone and blinking are switched off by this overload.
        enableIcons(bCross, bArrow, false, false);
    }

    /**
     * set the visibility of the icons
     * 
     * @param bCross if true the converge cross will be drawn
     */
    public void enableIcons(final boolean bCross, final boolean bArrow, final boolean bView, final boolean bBlink)
    {
        mIconCross = bCross;
        mIconArrow = bArrow;
        mIconView = bView;
        mIconBlink = bBlink;
    }

    /**
     * set the visibility of pen icon
     * 
     * @param show
     */
    public void enablePen(final boolean show)
    {
        mIconPen = show;
    }

    /**
     * set the visibility of kringel icon
     * 
     * @param show
     */
    public void enableKringel(final boolean show)
    {
        mIconKringel = show;
    }

    /**
     * update the position of kringel
     * 
     * @param geopoint
     */
    public void setKringlePoint(final GeoPoint geopoint)
    {
        mKringleGeoPoint = geopoint;
    }

    @Override
    public void update(GLViewport v)
    {
        // GL resources are created lazily here rather than in the constructor. If shader
        // compilation fails, the method returns early and retries on the next frame.
        if(!mInitialized)
        {
            if(!init())
                return;
            mInitialized = true;
            mMapPosition.copy(v.pos);
            compile();
        }

        // smooth the rotations: 80% old rotation, 20% new rotation
        mIconRot = mIconRot * 0.8f + mIconRotNew * 0.2f;
        // Current and target are wrapped by the same 360, which keeps their difference and lets
        // the easing continue. For example, 362 and 370 become 2 and 10.
        if(mIconRot > 360.0f)
        {
            mIconRot -= 360.0f;
            mIconRotNew -= 360.0f;
        }
        if(mIconRot < 0.0f)
        {
            mIconRot += 360.0f;
            mIconRotNew += 360.0f;
        }

        mMapRot = mMapRot * 0.8f + mMapRotNew * 0.2f;
        if(mMapRot > 360.0f)
        {
            mMapRot -= 360.0f;
            mMapRotNew -= 360.0f;
        }
        if(mMapRot < 0.0f)
        {
            mMapRot += 360.0f;
            mMapRotNew += 360.0f;
        }
    }

    protected void compile()
    {
        ((Buffer) mVertices).clear();
        // After put, flip sets the position back to 0 and the limit to the 12 floats, so
        // vertexAttribPointer reads the quad from its start.
        mVertices.put(mVerticesData);
        ((Buffer) mVertices).flip();
        setReady(true);
    }

    @Override
    public void render(GLViewport v)
    {
        GLState.useProgram(mProgramObject);
        GLState.blend(true);

        // Unbinding the array buffer makes vertexAttribPointer read from the client-side
        // mVertices. The stride of 12 bytes is three floats of four bytes each.
        gl.bindBuffer(GL.ARRAY_BUFFER, 0);
        gl.vertexAttribPointer(hVertexPosition, 3, GL.FLOAT, false, 12, mVertices);
        GLState.enableVertexArrays(hVertexPosition, -1);

        // Icon size scales with the screen size; a 480x800 viewport gives a ratio of about 42.7.
        float ratio = (v.getWidth() + v.getHeight()) / 30.0f;
        float aspect = v.getWidth() / v.getHeight();

        // vp_orig is the same object as v, not a copy. Each icon block therefore restarts v.mvp
        // with setScale before building its own transform.
        GLViewport vp_orig = v;
        GLMatrix mrot, mtrans;

        if(mIconArrow)
        {
            // multiplyLhs puts each new matrix in front, so the vertices are scaled, then moved up
            // by ratio, then turned by the icon rotation plus 180, and only then projected. This
            // places the arrow away from the centre along its heading.
            v.mvp.setScale(1.5f*ratio, 1.5f*ratio, 100f);

            // Translate
            mrot = new GLMatrix();
            mrot.setIdentity();
            mrot.setTranslation(0.0f, ratio, 0.0f);
            v.mvp.multiplyLhs(mrot);

            // Rotate around world origin
            mrot.setIdentity();
            mrot.setRotation(mIconRot+180, 0, 0, 1);
            v.mvp.multiplyLhs(mrot);

            // Project to screen
            v.mvp.multiplyLhs(v.viewproj);

            v.mvp.setAsUniform(hMatrixPosition);

            // Draw quad
            GLState.bindTex2D(mTexIDArrow);
            gl.drawArrays(GL.TRIANGLE_STRIP, 0, 4);
        }

        if(mIconView)
        {
            v.mvp.setScale(2.0f*ratio, 2.0f*ratio, 100f);

            // Translate
            mrot = new GLMatrix();
            mrot.setIdentity();
            mrot.setTranslation(0.0f, ratio, 0.0f);
            v.mvp.multiplyLhs(mrot);

            // Rotate around world origin
            mrot.setIdentity();
            // The view cone turns against the map rotation, unlike the arrow, which follows
            // mIconRot.
            mrot.setRotation(180-mMapRot, 0, 0, 1);
            v.mvp.multiplyLhs(mrot);

            // Project to screen
            v.mvp.multiplyLhs(v.viewproj);

            v.mvp.setAsUniform(hMatrixPosition);

            // Draw quad
            GLState.bindTex2D(mTexIDView);
            gl.drawArrays(GL.TRIANGLE_STRIP, 0, 4);
        }

        if(mIconCross)
        {
            // The full cross is used only when neither arrow nor view cone is shown; otherwise a
            // small point marks the centre beneath them. The factor 0.04 or 0.01 sets the size of
            // each.
            boolean isCross = !mIconArrow && !mIconView;
            int texid = isCross ? mTexIDCross : mTexIDPoint;
            float f = isCross ? 0.04f : 0.01f;
            
            // blink on
            if(!mIconBlink || (mIconBlink && System.currentTimeMillis() % 1000 < 500))
            {
                v = vp_orig;
                float point_size = MapSymbols.getPointSize()*ratio*f;
                v.mvp.setScale(point_size, point_size, 1.0f);
                v.mvp.multiplyLhs(v.viewproj);
                v.mvp.setAsUniform(hMatrixPosition);
                GLState.bindTex2D(texid);
                gl.drawArrays(GL.TRIANGLE_STRIP, 0, 4);
            }
        }

        if(mIconPen)
        {
            v = vp_orig;
            float point_size = MapSymbols.getPointSize() * ratio*0.00007f;
            
            // The pen is not multiplied by viewproj, so it is placed directly in clip coordinates.
            // The negative y flips the texture, and the aspect factor compensates for non-square
            // screens. The 0.1 offset moves it off the centre.
            v.mvp.setScale(point_size, -point_size*aspect, 1.0f);
            mrot = new GLMatrix();
            mrot.setIdentity();
            mrot.setTranslation(0.1f, 0.1f, 0);
            v.mvp.multiplyLhs(mrot);
            v.mvp.setAsUniform(hMatrixPosition);
            GLState.bindTex2D(mTexIDPen);
            gl.drawArrays(GL.TRIANGLE_STRIP, 0, 4);
        }

        if(mIconKringel && mKringleGeoPoint != null)
        {
            // toScreenPoint with true gives pixel offsets from the screen centre, and these are
            // converted to clip units. For example, on a 480-wide screen an x offset of 120
            // becomes 0.5, and y is negated because screen y points down. With multiplyRhs, the
            // quad is scaled to 0.15 first and then translated to that point.
            v.mvp.setScale(1f, 1f, 1.0f);
            Point out = new Point();
            v.toScreenPoint(mKringleGeoPoint, true, out);
            out.x = out.x * 2 / v.getWidth();
            out.y = -out.y * 2 / v.getHeight();
            mtrans = new GLMatrix();
            mtrans.setIdentity();
            mtrans.setTranslation((float) out.x, (float) out.y, 0);
            v.mvp.multiplyRhs(mtrans);
            mtrans.setIdentity();
            final float kr_size = 0.15f;
            mtrans.setScale(kr_size, kr_size * aspect, 1);
            v.mvp.multiplyRhs(mtrans);
            v.mvp.setAsUniform(hMatrixPosition);
            GLState.bindTex2D(mTexIDKringel);
            gl.drawArrays(GL.TRIANGLE_STRIP, 0, 4);
        }

        GLUtils.checkGlError("...");
    }

    private boolean init()
    {
        // A return of 0 means the program failed, so init reports the error and returns false.
        final int programObject = GLShader.createProgram(vShaderStr, fShaderStr);
        if(programObject == 0)
        {
            Log.println("!!!Error compiling shader!!!");
            return false;
        }

        // Get the attribute locations
        hVertexPosition = gl.getAttribLocation(programObject, "vertex");
        hMatrixPosition = gl.getUniformLocation(programObject, "u_mvp");
        mProgramObject = programObject;

        // The buffer is direct and in native byte order so GL can read it; it holds 12 floats of
        // four bytes each.
        mVertices = ByteBuffer.allocateDirect(mVerticesData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        // Load the texture
        mTexIDArrow = loadPng("dir_arrow.png");
        mTexIDCross = loadPng("dir_cross.png");
        mTexIDKringel = loadPng("kringel.png");
        mTexIDPoint = loadSymbol(MapSymbols.POINT_BLUE);
        mTexIDView = loadSymbol(MapSymbols.DIRECTION_VIEW);
        mTexIDPen = loadIcon("pen.svg");

        return true;
    }
    
    private int loadSymbol(Image img)
    {
        AndroidBitmap abmp = new AndroidBitmap(img.mBitmap);
        // Each image gets its own texture name with linear filtering, and it stays bound while the
        // bitmap is uploaded into it.
        int[] textureIds = GLUtils.glGenTextures(1);
        int texId = textureIds[0];
        GLState.bindTex2D(texId);
        gl.texParameterf(GL.TEXTURE_2D, GL.TEXTURE_MIN_FILTER, GL.LINEAR);
        gl.texParameterf(GL.TEXTURE_2D, GL.TEXTURE_MAG_FILTER, GL.LINEAR);
        abmp.uploadToTexture(false);
        
        return texId;
        
    }

    private int loadPng(final String name)
    {
        Image img = Icons.getIcon(name, true);
        return loadSymbol(img);
    }
    
    private int loadIcon(final String name)
    {
        Image img = Icons.getIcon(Icons.mIconStyleSet.ListsStyleNoBox, IconState.Default, name);
        return loadSymbol(img);
    }


}

/*
 * Loads resources by name from a resource jar kept in the app's files directory, and returns them
 * as strings, colours, dimensions, drawables, inflated layouts, views inside a layout, or
 * animations built from anim XML. Each instance builds its own Resources over the jar when it is
 * constructed. Every lookup goes through getResourceId, which turns a ResourcesType into a
 * resource type name and asks those Resources for the identifier under the package name that
 * JarUtils reports. Animations are built by walking their XML with createAnimationFromXml.
 * getInstance shares one instance built from the SDK's application context.
 */
package com.belbetra.mapapi.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.belbetra.mapapi.frame.CldSdkCxt;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 从资源jar中按名称读取资源；部分方法需要指定一个Context作为方法参数。
 */
public class ReflectResource {
    /**
     * Set only by getInstance; the constructors do not set it.
     */
    private static ReflectResource instance;
    /**
     * Resources built over the jar; every getRes* lookup reads from these, not from a Context's
     * resources.
     */
    private Resources resources;
    private String resPkgName;

    /**
     * Uses the application context from CldSdkCxt. The jar path is the files directory plus
     * JarUtils.getJarName(), and png2Jar is run on that path before getResources reads it.
     */
    public ReflectResource() {
        Context ctxt = CldSdkCxt.getAppContext();
        String directoryName = ctxt.getFilesDir().getAbsolutePath() + File.separator
                + JarUtils.getJarName();
        JarUtils.png2Jar(ctxt, directoryName);
        resources = JarUtils.getResources(ctxt, directoryName);
        resPkgName = JarUtils.getResPkgName();
    }

    /**
     * Same steps as the no-argument constructor, but with the caller's Context.
     */
    public ReflectResource(Context ctxt) {
        String directoryName = ctxt.getFilesDir().getAbsolutePath() + File.separator
                + JarUtils.getJarName();
        JarUtils.png2Jar(ctxt, directoryName);
        resources = JarUtils.getResources(ctxt, directoryName);
        resPkgName = JarUtils.getResPkgName();
    }

    /**
     * Walks the children of the parser's current element until the matching end tag at the same
     * depth, or the end of the document, and builds one Animation per start tag. A set tag
     * recurses so that its children are added to the new AnimationSet, and a non-null parent
     * receives each animation built here. Returns the last animation built at this level, or null
     * if there was none; for <set><alpha/><scale/></set> the top call returns the AnimationSet
     * holding both. attrs must wrap this same parser so that it reads the current tag's
     * attributes.
     */
    private Animation createAnimationFromXml(Context c, XmlPullParser parser,
            AnimationSet parent, AttributeSet attrs) throws XmlPullParserException,
            IOException {
        Animation anim = null;
        // Make sure we are on a start tag.
        int type;
        int depth = parser.getDepth();
        while (((type = parser.next()) != XmlPullParser.END_TAG ||
                parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {

            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("set")) {
                anim = new AnimationSet(c, attrs);
                createAnimationFromXml(c, parser, (AnimationSet) anim, attrs);
            } else if (name.equals("alpha")) {
                anim = new AlphaAnimation(c, attrs);
            } else if (name.equals("scale")) {
                anim = new ScaleAnimation(c, attrs);
            } else if (name.equals("rotate")) {
                anim = new RotateAnimation(c, attrs);
            } else if (name.equals("translate")) {
                anim = new TranslateAnimation(c, attrs);
            } else {
                throw new RuntimeException("Unknown animation name: " + parser.getName());
            }

            if (parent != null) {
                parent.addAnimation(anim);
            }
        }
        return anim;
    }

    /**
     * The first call builds the instance from CldSdkCxt's application context; later calls return
     * that same instance.
     */
    public static ReflectResource getInstance() {
        if (instance == null) {
            instance = new ReflectResource();
        }
        return instance;
    }

    public enum ResourcesType {
        LAYOUT, DRAWABLE, STRING, ANIM, COLOR, DIMEN, ID, STYLE,
    }

    /**
     * Unlike the instance methods, this looks the name up in the given Context's own resources and
     * package, not in the jar. getIdentifier returns 0 when no such layout exists.
     */
    public static int getLayoutId(Context ctxt, String resourceId) {
        return ctxt.getResources().getIdentifier(resourceId, "layout", ctxt.getPackageName());
    }

    /**
     * 获取动画资源；解析失败时返回空；
     */
    public Animation getResAnim(Context ctxt, String resourceId, ResourcesType type) {
        // Null is returned only when parsing throws one of the two caught exceptions; the
        // RuntimeException for an unknown tag reaches the caller.
        Animation animation = null;
        XmlPullParser xmlParser = getResAnimXml(resourceId, type);
        AttributeSet attrs = Xml.asAttributeSet(xmlParser);

        try {
            animation = createAnimationFromXml(ctxt, xmlParser, null, attrs);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return animation;
    }

    /**
     * 获取动画资源的XML解析器；
     */
    public XmlPullParser getResAnimXml(String resourceId, ResourcesType type) {
        // An unknown name gives identifier 0, which getAnimation rejects with
        // Resources.NotFoundException.
        return resources.getAnimation(getResourceId(resourceId, type));
    }

    /**
     * 获取颜色资源；
     */
    public int getResColor(String resourceId, ResourcesType type) {
        return resources.getColor(getResourceId(resourceId, type));
    }

    public ColorStateList getResColorStateList(String resourceId, ResourcesType type) {
        return resources.getColorStateList(getResourceId(resourceId, type));
    }

    /**
     * 获取尺寸资源；
     */
    public float getResDimens(String resourceId, ResourcesType type) {
        return resources.getDimension(getResourceId(resourceId, type));
    }

    /**
     * 获取图片资源；
     */
    public Drawable getResDrawable(String resourceId, ResourcesType type) {
        return resources.getDrawable(getResourceId(resourceId, type));
    }

    /**
     * 获取布局；
     */
    public View getResLayoutView(Context ctxt, String resourceId, ResourcesType type) {
        LayoutInflater inflater = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutResourceId = getResourceId(resourceId, type);
        // Inflating with a null root means the layout's root layout parameters are not generated
        // and the view is attached to nothing.
        View rootView = inflater.inflate(resources.getLayout(layoutResourceId), null);
        return rootView;
    }

    /**
     * 获取string资源；
     */
    public String getResString(String resourceId, ResourcesType type) {
        return resources.getString(getResourceId(resourceId, type));
    }

    public int getResStyle(String resourceId, ResourcesType type) {
        return 0;

    }

    /**
     * 获取布局中的控件；无效时返回空；
     */
    public View getResWidgetView(View rootView, String resourceId, ResourcesType type) {
        // findViewById returns null when no view in the tree has the resolved identifier.
        return rootView.findViewById(getResourceId(resourceId, type));
    }

    /**
     * 获取资源ID；type为空时返回-1；
     */
    public int getResourceId(String resourceId, ResourcesType type) {
        // -1 is returned only for a null type.
        int rId = -1;
        if (null == type) {
            return rId;
        }
        String defType = null;
        // Maps each ResourcesType to the type name getIdentifier expects, e.g. DRAWABLE gives
        // "drawable".
        switch (type) {
            case LAYOUT:
                defType = "layout";
                break;
            case DRAWABLE:
                defType = "drawable";
                break;
            case STRING:
                defType = "string";
                break;
            case ANIM:
                defType = "anim";
                break;
            case COLOR:
                defType = "color";
                break;
            case DIMEN:
                defType = "dimen";
                break;
            case ID:
                defType = "id";
                break;
            case STYLE:
                defType = "style";
                break;
        }
        // Resolved under the jar's resPkgName, not the Context's package; an unknown name yields
        // 0, not -1.
        rId = resources.getIdentifier(resourceId, defType, resPkgName);
        return rId;
    }

}

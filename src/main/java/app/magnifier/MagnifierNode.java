/*
 * Draws a circular magnifying lens over a canvas. The canvas drawables under the lens are
 * repainted at a higher zoom into an offscreen buffer, the pixels outside the circle are cleared,
 * and the result is scaled back onto the canvas inside a black outline. collectNodes lends the
 * canvas drawables to the view container and realizePending takes them back, so the two calls must
 * stay paired around each view paint. A canvas client property switches to drawing straight
 * through a circular clip instead of through the buffer.
 */
package app.magnifier;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

class MagnifierNode implements Drawable{

  /**
   * The lens center is in canvas coordinates; radius is in screen pixels and is divided by the
   * canvas zoom to get canvas units.
   */
  private app.geom.Point2 center;
  private int radius;
  private double zoom;
  private ViewContainer view;
  private BufferedImage buffer;

  private boolean painting;

  app.graph.ObjectList pendingNodes;
  private final MagnifierViewMode owner;

  MagnifierNode(MagnifierViewMode owner,ViewContainer view){
    this.owner=owner;
    painting=true;
    pendingNodes=new app.graph.ObjectList();
    zoom=2.0;
    radius=100;
    center=app.geom.Point2.ORIGIN;
    this.view=view;
  }

  public void paint(Graphics2D g){
    // While the flag is set, the call only adds the lens to the canvas, removes it again and
    // clears the flag. The next call draws and sets the flag again, so drawing happens on every
    // second call.
    if(painting){
      owner.canvas.addDrawable(this);
      owner.canvas.removeDrawable(this);
      painting=false;
    }else{
      painting=true;
      g=(Graphics2D)g.create();

      Rectangle2D bounds=lensBounds();
      Ellipse2D.Double clip=new Ellipse2D.Double();
      clip.setFrame(bounds);

      // this is the scaling at canvas level
      double canvasScaling=owner.canvas.getZoom();
      double invCanvasScale=1.0/canvasScaling;
      // A zoom of exactly 1.0 skips the lens content and draws only the outline.
      if(zoom!=1.0){
        Shape oldClip=g.getClip();
        AffineTransform oldTransform=g.getTransform();
        if(owner.canvas.getClientProperty("MagnifierViewMode.noDoubleBuffering")!=null){
          g.clip(clip);
          g.translate(bounds.getX(),bounds.getY());
          drawLens(g);
        }else{
          g.translate(bounds.getX(),bounds.getY());
          int size=radius*2;
          // The buffer only grows: it is replaced when it is smaller than the lens diameter and is
          // otherwise reused, with drawing confined to its top-left size by size area.
          if(buffer==null || buffer.getWidth()<size || buffer.getHeight()<size){
            buffer=createBuffer(g,size,size);
          }
          Graphics2D gImage=buffer.createGraphics();
          gImage.addRenderingHints(g.getRenderingHints());
          gImage.setClip(0,0,size,size);
          collectNodes();
          GraphSelectionModel model=owner.getGraph();
          view.setGraph(model);
          view.setSize(size,size);
          // Content is rendered at lens zoom times canvas zoom and later scaled by the inverse.
          // Example: radius 100 and canvas zoom 2 give a 200-pixel buffer at view zoom 4, drawn
          // into 100 canvas units, which is 200 screen pixels.
          view.setZoom(zoom*canvasScaling);
          view.setCenter(center.x,center.y);
          view.paintContent(gImage);
          model.removeView(view);
          realizePending();
          gImage.dispose();

          // clear the pixels outside the lens circle
          int mid=radius;
          int sqr_rad=mid*mid;
          for(int x=0,limit=size;x<limit;x++){
            // Example with radius 100: in column x=40 the first point inside is y=20, which jumps
            // to y=180. From y=181 onward the points are outside and cleared, so the loop only
            // visits the two outer runs of each column.
            for(int y=0,yMax=size,x_diff=x-mid;y<yMax;y++){
              int y_diff=y-mid;
              if(x_diff*x_diff+y_diff*y_diff>sqr_rad){
                // WHITE_RGB has its alpha bits masked to zero, so these pixels become fully
                // transparent in the ARGB buffer.
                buffer.setRGB(x,y,WHITE_RGB);
              }else{
                // inside the circle: skip ahead to the mirrored position
                y=Math.max(y,yMax-y);
              }
            }
          }

          g.scale(invCanvasScale,invCanvasScale);
          g.drawImage(buffer,0,0,size,size,0,0,size,size,null);
        }
        g.setTransform(oldTransform);
        g.setClip(oldClip);
      }
      g.setColor(Color.BLACK);
      // The stroke is 1.5 screen pixels wide, expressed in canvas units.
      g.setStroke(new BasicStroke((float)(invCanvasScale*1.5)));
      g.draw(clip);
      g.dispose();
    }
  }

  private void drawLens(Graphics2D gScreen){
    collectNodes();
    GraphSelectionModel model=owner.getGraph();
    view.setGraph(model);
    // The second setSize overrides the first and adds labelHeight, which is 20 screen pixels in
    // canvas units, to the view height.
    double labelHeight=20.0/owner.canvas.getZoom();
    view.setSize((int)(2*radius/owner.canvas.getZoom()),(int)(2*radius/owner.canvas.getZoom()));
    view.setZoom(zoom);
    view.setCenter(center.x,center.y);
    view.setSize((int)(2*radius/owner.canvas.getZoom()),(int)(2*radius/owner.canvas.getZoom()+labelHeight));
    view.paintContent(gScreen);
    model.removeView(view);
    realizePending();
  }

  public Rectangle2D lensBounds(){
    Rectangle2D.Double bounds=new Rectangle2D.Double();
    double radius_scaled=radius/owner.canvas.getZoom();
    bounds.setFrame(center.x-radius_scaled,center.y-radius_scaled,2*radius_scaled,2*radius_scaled);
    return bounds;
  }

  public void collectNodes(){
    for(Iterator nIt=owner.canvas.getDrawables().iterator();nIt.hasNext();){
      Drawable n=(Drawable)nIt.next();
      // The drawable that getExcludedDrawable returns for the owner is skipped. Each drawable that
      // is added is also pushed, so realizePending undoes exactly these additions.
      if(n!=MagnifierViewMode.getExcludedDrawable(owner)){
        pendingNodes.push(n);
        view.addDrawable(n);
      }
    }
  }

  public void realizePending(){
    while(!pendingNodes.isEmpty()){
      Drawable n=(Drawable)pendingNodes.pop();
      view.removeDrawable(n);
    }
  }

  public Rectangle getBounds(){
    Rectangle bounds=new Rectangle();
    // Converts the lens bounds from canvas units to an integer Rectangle.
    bounds.setFrame(lensBounds());
    return bounds;
  }

  public void setCenter(app.geom.Point2 center){
    this.center=center;
  }

  public app.geom.Point2 getCenter(){
    return this.center;
  }

  public int getRadius(){
    return this.radius;
  }

  public void setRadius(int radius){
    this.radius=radius;
  }

  public double getZoom(){
    return this.zoom;
  }

  public void setZoom(double zoom){
    this.zoom=zoom;
  }

  private BufferedImage createBuffer(Graphics2D g,int width,int height){
    GraphicsConfiguration conf=g.getDeviceConfiguration();
    // Prefers a translucent image compatible with the device; without a device configuration it
    // falls back to a plain ARGB image.
    return conf!=null?conf.createCompatibleImage(width,height,Transparency.TRANSLUCENT):
        new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
  }

  private static final int WHITE_RGB=Color.WHITE.getRGB() & 0xFFFFFF;
}

package ingame;

import constants.Constant3D;

import java.io.IOException;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.World;

public class M3GManager {
	
	public CameraController camera;
	//Back ground setting
	public Background background;
	//the effective engine
	public Graphics3D graphics3d;

	public M3GManager(){
		//initialize graphics
		graphics3d = Graphics3D.getInstance();
		//initial back ground
		background = new Background();
		// Color clearing is off, so clearing with this background resets depth but leaves what is
		// already drawn on screen.
		background.setColorClearEnable(false);
		//update camera
		camera = new CameraController(graphics3d);
	}
	
        public void loadCamera(){
		//set the view
            camera.setCameraView(100, 1, 1, Constant3D.CAMERA_FAR_CLIPPING_PLANE);
                    // Translate first, then post-rotate: the -2 degree tilt about X is applied at
                    // the raised position, not around the origin.
                    camera.translate(0, 12, 0);
		camera.postRotate(-2, 1, 0.0f, 0.0f);
	}

	public void unload(){
		camera = null;
		graphics3d = null;
		background = null;
	}
	
	public Node to_Load(String filename, int id){
		Object3D[] objects;
		try{
			// Any load failure leaves objects null and the method returns null.
			objects = Loader.load(filename);
		} catch (Exception e) {
			objects =null;
		}
		
		Node n;
		if (objects != null && 0 < objects.length) {

			// The first loaded object must be a World and id is a child index. Removing the child
			// lets it be attached or rendered elsewhere, since a node has only one parent.
			n = ((World) objects[0]).getChild(id);
			//detach the node from the loaded world
			((World) objects[0]).removeChild(n);
			
			return n;
		}
		return null;
	}
        
          public void changeTexture(String fileName, int texId, int appId, Node node) {
        //could be any node - world, mesh, sprite, ...
        Texture2D texture = null;
        Image2D image = null;
        try {
            //load the new texture image using the M3G loader
            image = (Image2D) Loader.load(fileName)[0];

        } catch (IOException e) {
            e.printStackTrace();
            // without the new image the node keeps its texture
            return;
        }

        //search the node for the texture image M3G id.
        texture = (Texture2D) node.find(texId);

        //set the new image into this sub-object
        texture.setImage(image);

        //set the texture again on the appearance
        Appearance app = (Appearance) node.find(appId);
        // The texture goes into unit 0 of the appearance.
        app.setTexture(0, texture);
    }
}

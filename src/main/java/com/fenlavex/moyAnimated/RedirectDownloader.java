/*
 * Fetches a promo package name from a remote server and, when it differs from the running app's
 * package, loads a promo image and a Spine skeleton (png, json, atlas) for a redirect ad. Each
 * piece comes either from local files or from a fresh download. The constructor starts with
 * download(0). Every response is handled in a runnable posted through postRunnable, so shared
 * fields such as redirectPackageName, spineObjectsDownloaded and the textures change on the render
 * thread. receivedPackageName trusts cached files only when a prefs marker and the files agree,
 * and otherwise downloads them. onPause drops GL objects and onResume rebuilds them from the saved
 * files.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.io.File;
import java.io.IOException;

public class RedirectDownloader extends BaseClass {


	/**
	 * Request ids: each value is both the index into URLS and a case in download's switch, so the
	 * order here must match URLS.
	 */
	static final int

	PACKAGE_NAME = 0,
	REDIRECT_IMG = 1,
	SPINE_PNG = 2,
	SPINE_JSON = 3,
	SPINE_ATLAS = 4;
	
	/**
	 * The promo server's base, from the system property promo.url.
	 */
	static final String PROMO_URL = System.getProperty("promo.url", "https://promo.example/");

	static final String 

	URL_PACKAGE = PROMO_URL + "promo.txt",
	URL_IMAGE_PORTRAIT = PROMO_URL + "customAd.png",
	URL_IMAGE_LANDSCAPE = PROMO_URL + "customAdLand.png",
	URL_SPINE_PNG = PROMO_URL + "skeleton.png",
	URL_SPINE_JSON = PROMO_URL + "skeleton.json",
	URL_SPINE_ATLAS = PROMO_URL + "skeleton.atlas";

	/**
	 * Indexed by the id constants; the landscape image URL is not in this array, so
	 * download(REDIRECT_IMG) always fetches the portrait image.
	 */
	static final String[] URLS = new String[]{URL_PACKAGE, URL_IMAGE_PORTRAIT, URL_SPINE_PNG, URL_SPINE_JSON, URL_SPINE_ATLAS};

	/**
	 * Appended to the package name to form the prefs value that marks a finished save;
	 * receivedPackageName compares against it before reusing cached files.
	 */
	static final String imagePrefsAppend = "_image_downloaded";
	static final String spinePrefsEnd = "_spine_downloaded";

	/**
	 * The image is stored at bin/redirect/<package>_image.png and the Spine files under
	 * bin/redirect/<package>/.
	 */
	static final String 

	imagePathPrep = "bin/redirect/",
	imagePathAppend = "_image.png",
	spinePathPng = "skeleton.png",
	spinePathJson = "skeleton.json",
	spinePathAtlas = "skeleton.atlas";


	/**
	 * Holds only the most recent request; each download call replaces it.
	 */
	Net.HttpRequest httpRequest;
	/**
	 * Counts the saved Spine pieces (png, json, atlas); the skeleton is built once this reaches 3,
	 * and the count then moves past 3.
	 */
	int spineObjectsDownloaded = 0;

	public String redirectPackageName;
	RedirectManager manager;

	public SkeletonData skelData;
	TextureAtlas atlas;

	TextureRegion customAdR;
	Texture customAdT;

	public RedirectDownloader(Main m, RedirectManager manager) {
		super(m);
		this.manager = manager;
		download(0);
	}


	
	/**
	 * id must be 0 to 4, or URLS[id] throws; non-200 responses are only logged and failures or
	 * cancels are ignored, so nothing is retried.
	 */
	public void download(final int id){
		httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest.setUrl(URLS[id]);
		httpRequest.setTimeOut(30000);

		Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode != HttpStatus.SC_OK){
					Gdx.app.log("Downloader", "An error ocurred since statusCode is not OK: " + statusCode);
				} else {
					switch (id) {
					case PACKAGE_NAME:
						// The body is read on the network thread, and only the immutable result is
						// handed to the posted runnable.
						final String response = httpResponse.getResultAsString();
						Gdx.app.postRunnable(new Runnable(){ @Override public void run() {
							// Rejects names whose paths resolve outside bin/redirect/, so the
							// package name is never stored or used to build file paths.
							if(!isInsideRedirectFolder(response)){
								Gdx.app.log("Downloader", "Ignoring package name that leaves the redirect folder");
								return;
							}
							redirectPackageName = response;
							receivedPackageName();
						}});
						break;
					case REDIRECT_IMG:
						final byte[] rawImageBytes = httpResponse.getResult();
						Gdx.app.postRunnable(new Runnable(){ @Override public void run() {
							// Decodes the downloaded image, saves it in CIM form (read back later
							// with readCIM) and builds the texture before the pixmap is disposed.
							Pixmap pixmap = new Pixmap(rawImageBytes , 0, rawImageBytes.length);
							FileHandle file = getFileHandle(imagePathPrep + redirectPackageName + imagePathAppend);
							PixmapIO.writeCIM(file, pixmap);
							// The marker is written after the file, so the cache is trusted only
							// if the write got that far.
							prefs.putString("redirectImageSaved", redirectPackageName + imagePrefsAppend);
							createRedirectImage(pixmap);
							pixmap.dispose();
						}});
						break;
					case SPINE_PNG:
						final byte[] rawSpinePngData = httpResponse.getResult();
						Gdx.app.postRunnable(new Runnable(){ @Override public void run() {
							FileHandle file = getFileHandle(imagePathPrep + redirectPackageName + "/" + spinePathPng);
							// The PNG is decoded and re-encoded rather than written as raw bytes.
							Pixmap pixmap = new Pixmap(rawSpinePngData, 0, rawSpinePngData.length);	
							PixmapIO.writePNG(file, pixmap);
							spineObjectsDownloaded++;
							pixmap.dispose();
						}});
						break;
					case SPINE_JSON:
						final String jsonData = httpResponse.getResultAsString();
						Gdx.app.postRunnable(new Runnable(){ @Override public void run() {
							FileHandle file = getFileHandle(imagePathPrep + redirectPackageName + "/" + spinePathJson);
							// false overwrites any earlier copy instead of appending.
							file.writeString(jsonData, false);
							spineObjectsDownloaded++;
						}});
						break;
					case SPINE_ATLAS:
						final String atlasData = httpResponse.getResultAsString();
						Gdx.app.postRunnable(new Runnable(){ @Override public void run() {
							FileHandle file = getFileHandle(imagePathPrep + redirectPackageName + "/" + spinePathAtlas);
							file.writeString(atlasData, false);
							spineObjectsDownloaded++;
						}});
						break;
					}
					// Posted after the case's runnable, so it runs after that piece's increment;
					// only the first check that sees the third piece builds the skeleton.
					Gdx.app.postRunnable(new Runnable(){ @Override public void run() {
						if(spineObjectsDownloaded == 3){
							spineObjectsDownloaded++;
							createSpineFiles();
							prefs.putString("redirectSpineSaved", redirectPackageName + spinePrefsEnd);
						}
					}});
					}
				}

			@Override public void failed(Throwable t) {}

			@Override public void cancelled() {}
		});

	}

	/**
	 * GL textures do not survive a pause, so the textures are dropped and onResume rebuilds them
	 * from the cached files.
	 */
	public void onPause(){
		g.spineRedirect = null;
		skelData = null;
		if(atlas != null){
			atlas.dispose();
		}
		if(customAdT != null){
			// Marks the ad unavailable before its texture is disposed.
			manager.setRedirectReady(false);
			customAdT.dispose();
		}
	}
	public void onResume(){
		// Nothing to rebuild before a package name arrives or when the promo points at this app
		// itself.
		if(redirectPackageName == null || m.com.getPackage().equals(redirectPackageName))return;

		if(!prefs.contains(redirectPackageName)){
			FileHandle imageFile = getFileHandle(imagePathPrep + redirectPackageName + imagePathAppend);
			if(imageFile.exists()){
				createRedirectImage(PixmapIO.readCIM(imageFile));
			}
		} 
		if(!prefs.contains("spine_" + redirectPackageName)){
			if(spineFilesExists()){
				createSpineFiles();
			}
		}
	}

	private void createRedirectImage(final Pixmap pixmap){
		customAdT = new Texture(pixmap);
		customAdT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Uses the 256x400 area at the texture's top-left corner as the ad region.
		customAdR = new TextureRegion(customAdT, 0, 0, 256, 400);
		manager.setRedirectReady(true);
	}

	/**
	 * Builds the atlas first because SkeletonJson resolves attachments through it; the skeleton
	 * json is then parsed into skelData.
	 */
	private void createSpineFiles(){
		try {
			atlas = new TextureAtlas(getFileHandle(imagePathPrep + redirectPackageName + "/" + spinePathAtlas));
			SkeletonJson json = new SkeletonJson(atlas);
			FileHandle jsonFile = getFileHandle(imagePathPrep + redirectPackageName + "/" + spinePathJson);

			// Plain substring test: any occurrence of "start" anywhere in the json text sets the
			// flag.
			if(jsonFile.readString().contains("start")){
				g.redirectWithEvents = true;
			}
			skelData = json.readSkeletonData(jsonFile);
		} catch (RuntimeException e) {
			prefs.remove("redirectSpineSaved");
			getFileHandle(imagePathPrep + redirectPackageName + "/" + spinePathPng).delete();
			getFileHandle(imagePathPrep + redirectPackageName + "/" + spinePathJson).delete();
			getFileHandle(imagePathPrep + redirectPackageName + "/" + spinePathAtlas).delete();
		}
	}

	private boolean spineFilesExists(){
		return (getFileHandle(imagePathPrep + redirectPackageName + "/" + spinePathPng).exists() &&
				getFileHandle(imagePathPrep + redirectPackageName + "/" + spinePathJson).exists() &&
				getFileHandle(imagePathPrep + redirectPackageName + "/" + spinePathAtlas).exists());
	}

	/**
	 * All paths are relative to the app's local storage.
	 */
	private FileHandle getFileHandle(String path){
		return Gdx.files.local(path);
	}

	private boolean isInsideRedirectFolder(String packageName){
		try {
			// The trailing separator keeps a sibling such as bin/redirectX from passing the prefix
			// test; for a name like "../x", the image path resolves to .../bin/x_image.png and
			// fails.
			String base = getFileHandle(imagePathPrep).file().getCanonicalPath() + File.separator;
			String imagePath = getFileHandle(imagePathPrep + packageName + imagePathAppend).file().getCanonicalPath();
			String spinePath = getFileHandle(imagePathPrep + packageName + "/" + spinePathPng).file().getCanonicalPath();
			return imagePath.startsWith(base) && spinePath.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Resets the counter before three requests whose responses may arrive in any order; the
	 * skeleton is built once all three are saved.
	 */
	private void downloadSpineFiles(){
		spineObjectsDownloaded = 0;
		download(SPINE_PNG);
		download(SPINE_JSON);
		download(SPINE_ATLAS);
	}

	private void receivedPackageName(){
		// When the package matches the running app, neither the skeleton nor the image is loaded.
		if (!m.com.getPackage().equals(redirectPackageName)) {

			//if packageName is set and spine is not downloaded
			if(!prefs.contains("spine_" + redirectPackageName)){	
				// Reuses the cache only when the marker names this package and all three files
				// exist; otherwise it downloads them.
				if(prefs.getString("redirectSpineSaved").equals(redirectPackageName + spinePrefsEnd) && spineFilesExists()){
					createSpineFiles();
				} else {
					downloadSpineFiles();
				}
			}

			//if packageName is set and image is not downloaded
			if(!prefs.contains(redirectPackageName)){
				FileHandle imageFile = getFileHandle(imagePathPrep + redirectPackageName + imagePathAppend);
				// Same rule for the image: the marker must match this package and the file must
				// exist, or the image is downloaded.
				if(prefs.getString("redirectImageSaved").equals(redirectPackageName + imagePrefsAppend) && imageFile.exists()){
					createRedirectImage(PixmapIO.readCIM(imageFile));
				} else {
					download(REDIRECT_IMG);
				}
			}
		} 
	}

}

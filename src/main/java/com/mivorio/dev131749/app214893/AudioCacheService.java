/*
 * Runs an Android service that keeps a map of audio files keyed by source URI and forwards every
 * AudioCacheStore call to that map. It also drives three helper services through intents:
 * FileDownloader fetches files, AudioCacheSaver writes the map to a file, and AudioCacheLoader
 * reads one back. Commands arrive through onStartCommand or through bound calls. Results return as
 * broadcasts to three receivers registered in onCreate, which update the map and re-announce them
 * under AudioCache broadcast actions. The service and receivers share four file-name fields, which
 * order a save of the current cache before another file is loaded; onDestroy unregisters the
 * receivers before dropping the map.
 */
package com.mivorio.dev131749.app214893;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class AudioCacheService extends Service implements AudioCacheStore {

	private FileDownloaderReceiver downloaderReceiver;
	private AudioCacheSaverReceiver saverReceiver;
	private AudioCacheLoaderReceiver loaderReceiver;
	boolean loading;
	/**
	 * Name handed to the running loader, or empty. startLoader uses it to skip a repeat request,
	 * and the loader receiver uses it to ignore results for any other file.
	 */
	String loadingFileName;
	boolean saving;
	/**
	 * Name handed to the running saver, or empty. startSaver and the saver receiver use it the
	 * same way loadingFileName is used for loads.
	 */
	String savingFileName;
	
	/**
	 * Name of the file whose contents are in cacheManager. It is set only when a load completes
	 * and stays empty until then, which loadCache reads as nothing loaded yet.
	 */
	String cacheFileName="";
	/**
	 * File to load once the save of cacheFileName ends. The saver receiver starts it after SAVED,
	 * CANCELLED or ERROR alike, so a failed save still leads to the load.
	 */
	String pendingFileName="";
		
	/**
	 * Backs every AudioCacheStore method here. The loader receiver swaps in a new map on each
	 * completed load, and onDestroy sets it to null.
	 */
	AudioCacheStore cacheManager;
	CacheListener listener;
	
	private final Handler handler = new Handler();
	
	/**
	 * Creating a map up front lets delegate calls made before onCreate still reach a store.
	 */
	public AudioCacheService() {
		cacheManager = new AudioCacheMap();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	/**
	 * Returning true makes the system call onRebind rather than onBind when clients bind again
	 * after all have unbound.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	@Override
	public void onCreate() {
		// Replaces a missing map or the shared AudioCacheMap.DEFAULT, so the listener below is
		// attached to a map this service created.
		if (cacheManager==null || cacheManager==AudioCacheMap.DEFAULT) {
			cacheManager = new AudioCacheMap();
		}
		//create a listener for changes to the backing cache.
		cacheManager.setListener(new ServiceCacheListener(this));

		// Each receiver is built and registered only while its field is null, so registration
		// happens at most once per instance. Each filter lists exactly the actions its onReceive
		// handles.
		if (downloaderReceiver==null) {
			IntentFilter broadcastFilter = new IntentFilter("com.mivorio.dev131749.app214893.FileDownloader.broadcast.DOWNLOADED");
			broadcastFilter.addAction("com.mivorio.dev131749.app214893.FileDownloader.broadcast.DOWNLOADING");
			broadcastFilter.addAction("com.mivorio.dev131749.app214893.FileDownloader.broadcast.CANCELLED");
			broadcastFilter.addAction("com.mivorio.dev131749.app214893.FileDownloader.broadcast.ERROR");
			broadcastFilter.addCategory(Intent.CATEGORY_DEFAULT);

			downloaderReceiver = new FileDownloaderReceiver(this);
			if (downloaderReceiver!=null) {
				registerInternalReceiver(downloaderReceiver, broadcastFilter);
			}		
		}
		if (saverReceiver==null) {
			IntentFilter broadcastFilter = new IntentFilter("com.mivorio.dev131749.app214893.AudioCacheSaver.broadcast.SAVED");
			broadcastFilter.addAction("com.mivorio.dev131749.app214893.AudioCacheSaver.broadcast.CANCELLED");
			broadcastFilter.addAction("com.mivorio.dev131749.app214893.AudioCacheSaver.broadcast.ERROR");
			broadcastFilter.addCategory(Intent.CATEGORY_DEFAULT);

			saverReceiver = new AudioCacheSaverReceiver(this);
			if (saverReceiver!=null) {
				registerInternalReceiver(saverReceiver, broadcastFilter);
				saving=false;
				savingFileName="";
			}		
		}
		if (loaderReceiver==null) {
			IntentFilter broadcastFilter = new IntentFilter("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.LOADED");
			broadcastFilter.addAction("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.CANCELLED");
			broadcastFilter.addAction("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.ERROR");
			broadcastFilter.addCategory(Intent.CATEGORY_DEFAULT);

			loaderReceiver = new AudioCacheLoaderReceiver(this);
			if (loaderReceiver!=null) {
				registerInternalReceiver(loaderReceiver, broadcastFilter);
				loading=false;
				loadingFileName="";
			}		
		}
	}
	
	private void registerInternalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps out of
		// these receivers; earlier versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			super.registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		// The receivers are unregistered first, so none of them can run against the null
		// cacheManager set at the end of this method.
		if (downloaderReceiver!=null) {
			super.unregisterReceiver(downloaderReceiver);
			downloaderReceiver=null;
		}
		if (saverReceiver!=null) {
			super.unregisterReceiver(saverReceiver);
			saverReceiver=null;
			saving=false;
			savingFileName="";
		}
		if (loaderReceiver!=null) {
			super.unregisterReceiver(loaderReceiver);
			loaderReceiver=null;
			loading=false;
			loadingFileName="";
		}
		//ensure that we have saved all changes to cache.
		startSaver(cacheFileName);
		//break listener binding
		if (cacheManager!=null) {
			cacheManager.setListener(null);
		}
		// The map is dropped only after the startSaver call above, because startSaver does nothing
		// once cacheManager is null. Clearing savingFileName earlier also stops its duplicate
		// check from skipping this last save.
		cacheManager=null;
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START and SET_ITEM are accepted but do nothing, and unknown actions are ignored.
		// START_NOT_STICKY means the system does not recreate this service after killing it unless
		// new start intents are pending.
		String action = intent.getAction();
		if (action.equals("com.mivorio.dev131749.app214893.AudioCache.action.START")) {
		} else if (action.equals("com.mivorio.dev131749.app214893.AudioCache.action.SAVE_CACHE")) {
			String file=intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
			// A missing or empty FILENAME extra falls back to the fixed default cache file name.
			if (file==null || file.length()==0) {
				file = "com.mivorio.dev131749.app214893_cache.dat";
			} 
			startSaver(file);
		} else if (action.equals("com.mivorio.dev131749.app214893.AudioCache.action.LOAD_CACHE")) {
			String file=intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
			if (file==null || file.length()==0) {
				file = "com.mivorio.dev131749.app214893_cache.dat";
			} 
			// LOAD_CACHE goes straight to startLoader. Unlike loadCache, it neither saves the
			// current cache first nor sets pendingFileName.
			startLoader(file);
		} else if (action.equals("com.mivorio.dev131749.app214893.AudioCache.action.SET_ITEM")) {
		} else if (action.equals("com.mivorio.dev131749.app214893.AudioCache.action.DOWNLOAD")) {
			String uri=intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
			boolean overwrite = intent.getBooleanExtra("com.mivorio.dev131749.app214893.extra.OVERWRITE", false);
			boolean autoplay = intent.getBooleanExtra("com.mivorio.dev131749.app214893.extra.AUTOPLAY", false);
			// Both flags default to false when absent. A missing FROM_URI yields null, which
			// download rejects and answers with false.
			download(uri, overwrite,autoplay);			
		} else if (action.equals("com.mivorio.dev131749.app214893.AudioCache.action.DELETE")) {
			String uri=intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
			deleteCache(uri);			
		}
		return START_NOT_STICKY;
	}

	/**
	 * This delegate and those below return a neutral value (false, an empty string,
	 * CacheStatus.NONE or CacheItem.empty()), or do nothing, once cacheManager is null, as it is
	 * after onDestroy.
	 */
	@Override
	public final boolean isKnown(String key) {
		if (cacheManager==null) {
			return false;
		} else {
			return cacheManager.isKnown(key);
		}
	}
	
	@Override
	public final boolean isCached(String key) {
		if (cacheManager==null) {
			return false;
		} else {
			return cacheManager.isCached(key);
		}
	}
	
	@Override
	public final void setProgress(String key, int progress) {
		if (cacheManager!=null) {
			cacheManager.setProgress(key, progress);
		}
	}

	@Override
	public final void setProgressStatus(String key, int progress, CacheStatus status) {
		if (cacheManager!=null) {
			cacheManager.setProgressStatus(key, progress, status);
		}
	}

	@Override
	public final void setStatus(String key, CacheStatus status) {
		if (cacheManager!=null) {
			cacheManager.setStatus(key, status);
		}
	}

	@Override
	public final void setCached(String key, boolean isCached) {
		if (cacheManager!=null) {
			cacheManager.setCached(key, isCached);
		}	
	}

	@Override
	public final String getCacheDirPath() {
		if (cacheManager==null) {
			return "";
		} else {
			return cacheManager.getCacheDirPath();
		}
	}
	
	@Override
	public final String getSource(String path) {
		if (cacheManager==null) {
			return "";
		} else {
			return cacheManager.getSource(path);
		}
	}
	
	@Override
	public final String getPath(String key) {
		if (cacheManager==null) {
			return "";
		} else {
			return cacheManager.getPath(key);
		}
	}

	final String getCachedFilePath(String key) { return getPath(key); }

	@Override
	public final String getTempPath(String key) {
		if (cacheManager==null) {
			return "";
		} else {
			return cacheManager.getTempPath(key);
		}
	}
	
	@Override
	public final void setPath(String key, String path) {
		if (cacheManager!=null) {
			cacheManager.setPath(key, path);
		}
	}
	
	@Override
	public final CacheStatus getStatus(String key) {
		if (cacheManager==null) {
			return CacheStatus.NONE;
		} else {
			return cacheManager.getStatus(key);
		}
	}

	@Override
	public final CacheItem getItem(String key) {
		if (cacheManager==null) {
			return CacheItem.empty();
		} else {
			return cacheManager.getItem(key);
		}
	}

	/**
	 * Only stores the listener here. The map's own listener is set separately, in onCreate and on
	 * each completed load.
	 */
	@Override
	public final void setListener(CacheListener listener) {
		this.listener=listener;
	}

	final void broadcastLoaded(String file) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.AudioCache.broadcast.LOADED");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.FILENAME", file);
		super.sendBroadcast(i);
	}
	
	final void broadcastCancelled(String file) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.AudioCache.broadcast.CANCELLED");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.FILENAME", file);
		super.sendBroadcast(i);
	}
	
	final void broadcastSaved(String file) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.AudioCache.broadcast.SAVED");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.FILENAME", file);
		super.sendBroadcast(i);		
	}
	
	/**
	 * Sends the same ERROR action as the two methods below, but with an empty FILE extra and no
	 * ERROR_MESSAGE.
	 */
	final void broadcastError() {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.AudioCache.broadcast.ERROR");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.FILE", "");
		super.sendBroadcast(i);
	}
	
	final void broadcastFileError(String file) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.AudioCache.broadcast.ERROR");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.FILE", file);
		super.sendBroadcast(i);
	}

	final void broadcastFileErrorMessage(String file, String error_message) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.AudioCache.broadcast.ERROR");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.ERROR_MESSAGE", error_message);
		i.putExtra("com.mivorio.dev131749.app214893.extra.FILE", file);
		super.sendBroadcast(i);
	}

	/**
	 * The status travels as the enum constant's name, so a receiver can rebuild it with
	 * CacheStatus.valueOf.
	 */
	final void broadcastStatusChange(String file, CacheStatus status) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.AudioCache.broadcast.STATUS_CHANGE");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.STATUS", status.name());
		i.putExtra("com.mivorio.dev131749.app214893.extra.FILE", file);
		super.sendBroadcast(i);		
	}
	
	/**
	 * Starts AudioCacheLoader unless the name is empty, the map is gone, or that same file is
	 * already loading. Example: with loadingFileName "a.dat", a call with "a.dat" does nothing. A
	 * call with "b.dat" starts a second loader and makes "b.dat" current, so a later LOADED for
	 * "a.dat" is ignored by the loader receiver.
	 */
	final void startLoader(String fileName) {
		if (fileName != null && fileName.length()>0
				&& cacheManager!=null
				&& !fileName.equals(loadingFileName)) {
			Intent in = new Intent(this, AudioCacheLoader.class);
			in.putExtra("com.mivorio.dev131749.app214893.extra.FILENAME", fileName);
			loading = true;
			loadingFileName = fileName;
			super.startService(in);	
			// A load that was waiting as pendingFileName is now under way, so it is cleared to
			// stop the saver receiver from starting it again.
			if (fileName.equals(pendingFileName)) {
				pendingFileName="";
			}
		}		
	}	
	
	/**
	 * Sends the whole map as a parcelable extra. The cast means cacheManager must be an
	 * AudioCacheMap for a save to start. The same guard as startLoader skips a save of a file
	 * already being saved, without clearing anything.
	 */
	private void startSaver(String fileName) {
		if (fileName != null && fileName.length()>0
				&& cacheManager!=null
				&& !fileName.equals(savingFileName)) {
			Intent in = new Intent(this, AudioCacheSaver.class);
			in.putExtra("com.mivorio.dev131749.app214893.extra.AUDIO_CACHE", (AudioCacheMap)cacheManager);
			in.putExtra("com.mivorio.dev131749.app214893.extra.FILENAME", fileName);
			saving = true;
			savingFileName = fileName;
			super.startService(in);	
		}
	}
	
	final void broadcastDownloading(String from, String path) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.AudioCache.broadcast.DOWNLOADING");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", from);
		i.putExtra("com.mivorio.dev131749.app214893.extra.TO_PATH", path);
		super.sendBroadcast(i);
	}

	final void broadcastDownloaded(String from, String path, boolean autoplay) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.AudioCache.broadcast.DOWNLOADED");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", from);
		i.putExtra("com.mivorio.dev131749.app214893.extra.TO_PATH", path);
		i.putExtra("com.mivorio.dev131749.app214893.extra.AUTOPLAY", autoplay);
		super.sendBroadcast(i);
	}

	final void broadcastDeleted(String from, String path) {
		Intent i = new Intent();
		i.setAction("com.mivorio.dev131749.app214893.AudioCache.broadcast.DELETED");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", from);
		i.putExtra("com.mivorio.dev131749.app214893.extra.TO_PATH", path);
		super.sendBroadcast(i);
	}
	
	/**
	 * Example: with cacheFileName empty, loadCache("a.dat") loads at once. With cacheFileName
	 * "a.dat", loadCache("b.dat") sets pendingFileName to "b.dat" and saves "a.dat"; the saver
	 * receiver then starts the load of "b.dat". If "a.dat" is already saving, that running save
	 * triggers the load instead. loadCache("a.dat") only cancels any pending switch.
	 */
	public final void loadCache(String filename) {
		if (filename != null && filename.length()>0 ) {
			if (cacheFileName==null || cacheFileName.length()==0) {
				startLoader(filename);				
			} else {
				if (!filename.equals(cacheFileName)) {
					pendingFileName = filename;
					startSaver(cacheFileName);
				} else {
					pendingFileName = "";
				}
			}
		}
	}

	/**
	 * Returns false when the map is gone, the URI is empty, or a download is needed with no
	 * connection; in that last case no status is changed. Otherwise it returns true, either after
	 * starting FileDownloader or after reporting the file as already cached. A download is needed
	 * when overwrite is set, the item is not marked cached, or the file at its recorded path no
	 * longer exists.
	 */
	public final boolean download(String from, boolean overwrite, boolean autoplay) {

		if (cacheManager == null || from == null || from.length() == 0) {
			return false;
		}

		String path;
		Intent i;

		// download a file only if it is not yet cached or if we are asked to
		// overwrite.
		if (overwrite || !cacheManager.isCached(from)
				|| !((new File(cacheManager.getPath(from))).exists())) {

			// only if network connection is available.
			if (NetworkChecker.isConnected()) {

				// create an intent to download the file.
				cacheManager.setStatus(from, CacheStatus.QUEUED);

				// The cache directory is created before the downloader starts. The temp path is
				// then recorded as the item's path, so the TO_PATH extra and later getPath calls
				// give the same location.
				String dir = cacheManager.getCacheDirPath();
				File f = new File(dir);
				if (!f.exists()) {
					f.mkdirs();
				}
				path = cacheManager.getTempPath(from);
				cacheManager.setPath(from, path);

				i = new Intent(this, FileDownloader.class);
				i.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", from);
				i.putExtra("com.mivorio.dev131749.app214893.extra.TO_PATH", cacheManager.getPath(from));
				i.putExtra("com.mivorio.dev131749.app214893.extra.ACCEPT_HEADER", "audio/*");
				i.putExtra("com.mivorio.dev131749.app214893.extra.AUTOPLAY", autoplay);
				i.putExtra("com.mivorio.dev131749.app214893.extra.OVERWRITE", overwrite);
				ArrayList<String> types = new ArrayList<String>();
				types.add("text/html");
				i.putStringArrayListExtra("com.mivorio.dev131749.app214893.extra.UNACCEPTABLE_MIME_TYPES", types);
				this.startService(i);
				return true;
			} else {
				return false;
			}
		} else {
			// File already cached, no need to download
			path = cacheManager.getPath(from);
			// A cached file whose file still exists is set to READY and announced with
			// ALREADY_IN_CACHE, carrying the autoplay flag as a finished download would.
			cacheManager.setStatus(from, CacheStatus.READY);
			i = new Intent();
			i.setAction("com.mivorio.dev131749.app214893.AudioCache.broadcast.ALREADY_IN_CACHE");
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", from);
			i.putExtra("com.mivorio.dev131749.app214893.extra.TO_PATH", path);
			i.putExtra("com.mivorio.dev131749.app214893.extra.AUTOPLAY", autoplay);
			this.sendBroadcast(i);
			return true;
		}
	}
	
	/**
	 * Only a DOWNLOADING item gets a CANCEL action sent to FileDownloader. QUEUED items and every
	 * other status are left unchanged.
	 */
	public final void cancelDownload(String from) {
		if (cacheManager==null || from == null || from.length() == 0) {
			return;
		}
		CacheStatus status = cacheManager.getStatus(from);
		if (status==CacheStatus.QUEUED) {
			//queued downloads are not cancelled here.
		} else if (status==CacheStatus.DOWNLOADING) {
			Intent i = new Intent(
					"com.mivorio.dev131749.app214893.FileDownloader.action.CANCEL", null,
             	    getApplicationContext(), FileDownloader.class);
			i.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", from);
			startService(i);			
		} else {
			//File is not being downloaded. No need to do anything.
		}
	}

	
	public final boolean deleteDownload(String from) { return deleteCache(from); }

	/**
	 * The cache keeps no play position (a cached file plays from its start), so resetting one, the
	 * only use, leaves nothing to do.
	 */
	public final void setPlayPosition(String from, int position) {
	}

	/**
	 * Returns false when the guard below finds nothing to act on, and true otherwise. True is also
	 * returned when the recorded path is empty and nothing changes.
	 */
	public final boolean deleteCache(String from) {

		if (cacheManager == null || from == null || from.length() == 0 
				|| !NetworkChecker.isConnected()
				|| !cacheManager.isCached(from)) {
			// nothing to delete.
			return false;
		} else {
			String path = cacheManager.getPath(from);
			if (path!=null && path.length()>0) {
				File file = new File(path);
				if (file.exists()) {
					// An existing file is deleted by FileDeleteTask, whose callback receives this
					// service, the key and the path.
					new FileDeleteTask(new FileDeleteCallback(this, from, path))
							.execute(path);
				} else {
					// When the recorded file is already gone, the item only needs to be marked
					// uncached and set back to READY.
					cacheManager.setCached(from, false);
					cacheManager.setStatus(from, CacheStatus.READY);
				}
			}
		}
		return true;
	}

	/**
	 * Turns FileDownloader broadcasts into status changes on the service's current map. It also
	 * re-announces downloading, downloaded and error events under AudioCache actions.
	 */
	public static class FileDownloaderReceiver extends BroadcastReceiver {
		final AudioCacheService service;
		public FileDownloaderReceiver(AudioCacheService service) {
			this.service=service;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if ("com.mivorio.dev131749.app214893.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
				String from = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
				// Here and below, the isKnown check drops broadcasts for URIs the current map has
				// no item for, such as items belonging to a map replaced by a load.
				if (from!=null && from.length()>0 && service.cacheManager.isKnown(from)) {
					String path = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.TO_PATH");
					service.cacheManager.setStatus(from, CacheStatus.DOWNLOADING);
					service.broadcastDownloading(from, path);
				}
			}
			
			if ("com.mivorio.dev131749.app214893.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
				String from = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
				if (from!=null && from.length()>0 && service.cacheManager.isKnown(from)) {
					String path = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.TO_PATH");
					// The cached flag and the DOWNLOADED status are both set before the
					// rebroadcast, so anyone reacting to it finds the item cached.
					service.cacheManager.setCached(from, true);
					service.cacheManager.setStatus(from, CacheStatus.DOWNLOADED);
					boolean autoplay = intent.getBooleanExtra("com.mivorio.dev131749.app214893.extra.AUTOPLAY", false);
					service.broadcastDownloaded(from, path, autoplay);				
				}
			} else if ("com.mivorio.dev131749.app214893.FileDownloader.broadcast.CANCELLED".equals(action)) {
				String from = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
				if (from!=null && from.length()>0 && service.cacheManager.isKnown(from)) {
					// A cancellation only updates the status; no AudioCache broadcast is sent for
					// it.
					service.cacheManager.setStatus(from, CacheStatus.CANCELLED);
				}
			} else if ("com.mivorio.dev131749.app214893.FileDownloader.broadcast.ERROR".equals(action)) {
				String from = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FROM_URI");
				if (from!=null && from.length()>0 && service.cacheManager.isKnown(from)) {
					service.cacheManager.setStatus(from, CacheStatus.ERROR);
					String error_message = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.ERROR_MESSAGE");
					if (error_message!=null && error_message.length()>0) {
						service.broadcastFileError(error_message);
					} else {
						service.broadcastError();
					}
				}
			}
		}
	}

	/**
	 * Ends a save started by startSaver. All three outcomes clear the saving state and then start
	 * any pending load, so a switch requested through loadCache goes ahead even if the save
	 * failed.
	 */
	public static class AudioCacheSaverReceiver extends BroadcastReceiver {
		final AudioCacheService service;
		public AudioCacheSaverReceiver(AudioCacheService service) {
			this.service = service;
		}	
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if ("com.mivorio.dev131749.app214893.AudioCacheSaver.broadcast.SAVED".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
				// Only the save recorded in savingFileName counts; a result for an older save is
				// ignored.
				if (filename!=null && filename.equals(service.savingFileName)) {
					service.broadcastSaved(filename);
					service.saving=false;
					service.savingFileName="";
					if (service.pendingFileName!=null && service.pendingFileName.length()>0) {
						service.startLoader(service.pendingFileName);
						service.pendingFileName="";
					}
				}
			} else if ("com.mivorio.dev131749.app214893.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
				if (filename!=null && filename.equals(service.savingFileName)) {
					service.broadcastCancelled(filename);
					service.saving=false;
					service.savingFileName="";
					if (service.pendingFileName!=null && service.pendingFileName.length()>0) {
						service.startLoader(service.pendingFileName);
						service.pendingFileName="";
					}
				}
			} else if ("com.mivorio.dev131749.app214893.AudioCacheSaver.broadcast.ERROR".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
				if (filename!=null && filename.equals(service.savingFileName)) {
					service.broadcastError();				
					service.saving=false;
					service.savingFileName="";					
					if (service.pendingFileName!=null && service.pendingFileName.length()>0) {
						service.startLoader(service.pendingFileName);
						service.pendingFileName="";
					}
				}
			}				
		}
	}

	/**
	 * Ends a load started by startLoader. On LOADED, the parcelled map becomes the service's store
	 * and its file becomes cacheFileName.
	 */
	public static class AudioCacheLoaderReceiver extends BroadcastReceiver {
		final AudioCacheService service;
		public AudioCacheLoaderReceiver(AudioCacheService service) {
			this.service = service;
		}	
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if ("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.LOADED".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
				if (filename!=null && filename.equals(service.loadingFileName)) {
					service.cacheFileName = filename;
					// The previous map is discarded here, together with the listener attached to
					// it.
					service.cacheManager = (AudioCacheMap)intent.getParcelableExtra("com.mivorio.dev131749.app214893.extra.AUDIO_CACHE");
					if (filename.equals(service.pendingFileName)) {
						service.pendingFileName="";
					}
					// The parcelled map has no listener from onCreate, so one is attached before
					// LOADED is announced.
					service.cacheManager.setListener(new ReceiverCacheListener(this));
					service.broadcastLoaded(filename);
					service.loading=false;
					service.loadingFileName="";
				}
			} else if ("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
				if (filename!=null && filename.equals(service.loadingFileName)) {
					service.broadcastCancelled(filename);
					service.loading=false;
					service.loadingFileName="";
				}
			} else if ("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.ERROR".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
				if (filename!=null && filename.equals(service.loadingFileName)) {
					service.broadcastError();				
					service.loading=false;
					service.loadingFileName="";
				}
			}				
		}
	}
}

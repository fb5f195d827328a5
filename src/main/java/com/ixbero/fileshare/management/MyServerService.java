/*
 * An Android service that runs a non-blocking HttpCore file server over a chosen document root.
 * onStart reads the root and selected files from its intent and stops any reactor already running.
 * startServer then builds the reactor, the response interceptors and one FileRequestHandler for
 * every path, and hands the reactor to a ServerStarter thread. That thread binds a port, moves
 * through candidatePorts on bind failures, and runs the reactor. The running state, plus the
 * download URL when running, goes out as a local broadcast. Fields such as port, portIndex,
 * ioReactor, downloadUrl and serverRunning are package-visible so that ServerStarter can update
 * them from its thread.
 */
package com.ixbero.fileshare.management;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixbero.fileshare.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.nio.DefaultServerIOEventDispatch;
import org.apache.http.impl.nio.reactor.DefaultListeningIOReactor;
import org.apache.http.nio.protocol.AsyncNHttpServiceHandler;
import org.apache.http.nio.protocol.NHttpRequestHandlerRegistry;
import org.apache.http.nio.reactor.ListeningIOReactor;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

/** 
 * Service to manage the HTTP Server.<br><br>
 */
public class MyServerService extends Service 
{
	/**
	 * Tried in this order. After each bind failure ServerStarter advances portIndex, so at most
	 * these seven ports are tried.
	 */
	static final int[] candidatePorts = { 8080, 8000, 9090, 9000, 8888 , 6666, 8866};
	/**
	 * Starts at 8080. ServerStarter overwrites it with the port that bound, and onStart passes it
	 * to startServer, so a restart first tries the last port that worked.
	 */
	int port = candidatePorts[0];
	/**
	 * Keyed by lowercase file extension without the dot.
	 */
	static Map<String, String> mimeTypes = new HashMap<String, String>();
	static Map<String, Integer> iconResources = new HashMap<String, Integer>();
	static Set<String> bundledAssets = new HashSet<String>();
	/**
	 * Index into candidatePorts of the last port tried. It only grows.
	 */
	int portIndex = 0;
	ListeningIOReactor ioReactor;
	private String docRoot;
    private String[] selectedFiles;
	String downloadUrl;
	boolean serverRunning;
	private HttpParams httpParams;
	/**
	 * Passed to FileRequestHandler. Nothing in this class changes it from true.
	 */
	private boolean directoryListing = true;
	
	private final IBinder binder = new ServiceBinder(this);
	private Thread serverThread;

	static int maxConnections = 100;
	// entries on one listing page
	static int pageSize = 20;

	static {
		mimeTypes.put("htm", "text/html");
		mimeTypes.put("css", "text/css");           
		mimeTypes.put("html", "text/html");  
		mimeTypes.put("xhtml","application/xhtml+xml");
		mimeTypes.put("txt","text/plain");
		mimeTypes.put("pdf", "application/pdf");
		mimeTypes.put("jpg", "image/jpeg");
		mimeTypes.put("gif", "image/gif");
		mimeTypes.put("png", "image/png");
		mimeTypes.put("svg", "image/svg+xml");

		iconResources.put("exec_icon.png", R.drawable.exec32);
		iconResources.put("file_icon.png", R.drawable.file32);
		iconResources.put("other_icon.png", R.drawable.other32);
		iconResources.put("up_icon.png", R.drawable.up32);
		iconResources.put("folder_icon.png", R.drawable.folder32);
		iconResources.put("image_icon.png", R.drawable.image32);
		iconResources.put("multi_icon.png", R.drawable.multi32);
		iconResources.put("live_weixin.png", R.drawable.live_weixin);
		iconResources.put("live_qq.png", R.drawable.live_qq);

	    bundledAssets.add("jquery.mobile-1.4.2.min.css"); 
		bundledAssets.add("jquery.mobile-1.4.2.min.js");
		bundledAssets.add("jquery.js");
	}



    /**
     * Builds the reactor with 5 dispatch threads. SO_TIMEOUT 0 disables the read timeout,
     * CONNECTION_TIMEOUT is 600000 ms (10 minutes), and the socket buffer is 40960 bytes. If the
     * reactor cannot be created, the method logs and returns without a thread or a status
     * broadcast.
     */
    void startServer(int retryPort) 
    {
    	try 
		{
			httpParams = new BasicHttpParams();
			httpParams	
					.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 0)
					.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,600000)
					.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE,40960)
					.setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK,true)
					.setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
					.setParameter(CoreProtocolPNames.USER_AGENT,"HttpComponents/1.1")
					.setParameter(CoreProtocolPNames.ORIGIN_SERVER,
							"HttpComponents/1.1");
			// 5 个 I/O 分发线程
			this.ioReactor = new DefaultListeningIOReactor(
					5, httpParams);
		} 
    	catch (Exception e) 
		{
			Log.e("MyHttpServerService", "initReactor() error",e);
			return;
		}
       
		// When docRoot names a file, its parent directory becomes the served root; for example,
		// /sdcard/a/b.txt serves /sdcard/a.
		File docRootFile = new File(docRoot);
		if(docRootFile.isFile())
		{
			docRootFile = docRootFile.getParentFile();
		}

		// Set up the HTTP protocol processor
		BasicHttpProcessor httpproc = new BasicHttpProcessor();
		// These interceptors add the Date, Server, Content-Length or Transfer-Encoding, and
		// Connection headers to each response.
		httpproc.addInterceptor(new ResponseDate());
		httpproc.addInterceptor(new ResponseServer());
		httpproc.addInterceptor(new ResponseContent());
		httpproc.addInterceptor(new ResponseConnControl());
	
    	// Set up the request handler
		NHttpRequestHandlerRegistry registry = new NHttpRequestHandlerRegistry();
		FileRequestHandler requestHandler = new FileRequestHandler(this, docRootFile,this.selectedFiles,directoryListing);
		// The "*" pattern routes every request URI to this single handler.
		registry.register("*",requestHandler);
		
		// Create server-side HTTP protocol handler
		AsyncNHttpServiceHandler handler = new AsyncNHttpServiceHandler(
				httpproc, 
				new DefaultHttpResponseFactory(),
				new DefaultConnectionReuseStrategy(), 
				httpParams);
		handler.setHandlerResolver(registry);
		handler.setEventListener(new EventLogger());
		DefaultServerIOEventDispatch dispatch = new DefaultServerIOEventDispatch(handler, httpParams);
		
		try {
			// Binding and running happen on this new thread, so startServer returns before any
			// port is known. The outcome arrives through broadcastServerStatus.
			serverThread = new Thread(new ServerStarter(this,retryPort,dispatch));
			serverThread.start();
		} catch (Throwable t) {
			Log.e("MyHttpServerService", "Interrupted",t);
			System.out.println("Shutdown");
		}
    	
    }
    


	/**
	 * Shutting the reactor down makes execute return in ServerStarter. The finally block clears
	 * ioReactor and serverRunning even when shutdown throws. Only stopService true broadcasts from
	 * here; a restart from onStart skips it so that the new attempt can report.
	 */
	private void stopServer(boolean stopService)
	{
		 try {
			 
			    if(ioReactor != null)
			    {
			    	ioReactor.shutdown();
			    }
		        if(serverThread != null)
		        {
		        	try {
		        		serverThread.interrupt();
			        	}
		        	catch(Exception e)
		        	{
		        		Log.e("MyHttpServerService", "ShutdownServer", e);
		        	}
		            serverThread = null;
		        }
			
		} catch (IOException e) {
			Log.e("MyHttpServerService", "ShutdownServer error", e);
		}
		 finally
		{
			ioReactor = null;
			this.serverRunning = false;
			
			if (stopService) {
				broadcastServerStatus();
			}
		}
		
	}
    
    
	/**
	 * Listeners read "server_status", and "download_url" only when that status is true.
	 */
	final void broadcastServerStatus() 
	{
		Intent intent = new Intent("com.ixbero.newim.MyHttpServerService.ServerStatus");
        Bundle extras = new Bundle();
        
        extras.putBoolean("server_status", this.serverRunning);
        
        if(this.serverRunning)
        {
        	extras.putString("download_url", this.downloadUrl);
        }

        // Broadcasts extras to anything that's listening
        intent.putExtras(extras);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}


	@Override
	public IBinder onBind(Intent intent) 
	{
		// Throws, so this service can only be started, not bound.
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	
	@Override
	public void onCreate() 
	{
		Log.e("MyHttpServerService", "onCreate");
	}
	
	

	@Override
	public void onDestroy() 
	{
		Log.e("MyHttpServerService", "onDestroy");
		stopServer(true);//要transfer广播
	}

	@Override
	public boolean onUnbind(Intent intent) 
	{
		return super.onUnbind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) 
	{
		
		// A null intent does nothing, leaving any running server as it is.
		if(intent != null)
		{
			Log.e("MyHttpServerService", "onStart");
			boolean forceServerStop = intent.getBooleanExtra("force_server_stop",false);
			// A server still running is stopped first, so its reactor is not left behind.
			if(forceServerStop || ioReactor != null){
				stopServer(false);
			}
			this.docRoot = intent.getStringExtra("doc_root");
			 // A missing or nonexistent doc_root falls back to the root of external storage.
			 if (this.docRoot == null || !(new File(docRoot).exists())) 
			    {
			    	this.docRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

			    }

			// An absent extra gives null, which is passed unchanged to FileRequestHandler.
			this.selectedFiles = (String[]) intent.getSerializableExtra("selected_files");
			
			// Uses the last port that bound, which is not necessarily 8080.
			startServer(port);
		}
		
	}
	
	

}

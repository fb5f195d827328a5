/*
 * Binds the service's reactor to one port, publishes the download URL, and then runs the reactor
 * until it shuts down. On a bind failure it shuts that reactor, advances service.portIndex, and
 * calls startServer with the next candidate, which creates a new reactor and thread. The retried
 * flag then suppresses this thread's final broadcast, so that only the new attempt reports.
 * Service fields are written directly from this thread.
 */
package com.ixbero.fileshare.management;

import android.util.Log;

import com.ixbero.fileshare.bluetooth.NetworkUtils;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;

import org.apache.http.nio.reactor.IOEventDispatch;
import org.apache.http.nio.reactor.IOReactorException;

final class ServerStarter implements Runnable 
{
	final MyServerService service;
	private final int port;
	private final IOEventDispatch dispatch;
	
	
	
	ServerStarter(MyServerService service,int port,IOEventDispatch dispatch) 
	{
		this.service = service;
		this.port = port;
		this.dispatch = dispatch;
	}

	@Override
	public final void run() 
	{
		// set when another port is tried, whose thread then reports the status
		boolean retried = false;
		try 
		{
			
			// Bind to the required host and port
			InetSocketAddress socketAddress = new InetSocketAddress(port);
			// InetSocketAddress(port) uses the wildcard address, so the server listens on all
			// interfaces.
			service.ioReactor.listen(socketAddress);

			// broadcast the download URL.
			String ip = NetworkUtils.getLocalIpAddress();
			service.downloadUrl = "http://" + ip + ':' + port;

			Log.i("MyHttpServerService", "Download URL=" + service.downloadUrl);

			service.port = port;

			service.serverRunning = true;

			// Broadcast before execute, because execute blocks until shutdown.
			service.broadcastServerStatus();
			
			// Run the I/O reactor; blocks until it shuts down
			service.ioReactor.execute(dispatch);
			
		} 
		catch (IOReactorException e)
		{
			Log.e("MyHttpServerService", "IOReactorException", e);
			service.serverRunning = false;
			
			// Only bind failures lead to a retry. Any other reactor error falls through to
			// finally, which broadcasts the stopped state.
			if (e.getCause() instanceof BindException)
			{
				Log.e("MyHttpServerService", "Bind port faild, port="
						+ port);

				// shutdown server
				try 
				{
					if (service.ioReactor != null) 
					{
						service.ioReactor.shutdown();
					}
				} 
				catch (Exception eIO) 
				{
					
				} 
				finally 
				{
					service.ioReactor = null;
				}
				
				try
				{
					// With seven candidates, index 6 is the last. Once it is reached, no retry
					// happens and finally broadcasts the failure.
					if(service.portIndex < service.candidatePorts.length - 1)
					{
						int nextPort = service.candidatePorts[++service.portIndex];
						service.startServer(nextPort);
						retried = true;
						Log.e("MyHttpServerService", "Retry Bind another next port=" + nextPort);
					}
				} 
				catch (Exception eI) 
				{
					Log.e("MyHttpServerService", "Retry Server status error,", eI);
				}

			}
		} 
		catch (IOException e) 
		{
			Log.e("MyHttpServerService", "IO Exception Server status error,", e);
			service.serverRunning = false;
		}
		catch (Throwable t) 
		{
			Log.e("MyHttpServerService", " Unknown Exception!!", t);
			// report the error
			service.serverRunning = false;
		}
		finally
		{
			Log.e("MyHttpServerService", "Server Stopped!");
			// This also runs after execute returns, so every shutdown ends with one more status
			// broadcast.
			if (!retried) {
				service.broadcastServerStatus();
			}
		}
		
	}
	
	
	
}

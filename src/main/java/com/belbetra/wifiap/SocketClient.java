/*
 * Opens a TCP connection in its constructor and writes raw bytes to it. socket and mConnected are
 * static, so each new instance replaces the connection that all instances share.
 */
package com.belbetra.wifiap;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClient {
	static Socket socket = null;
	static boolean mConnected = false;
	public SocketClient(String host, int port){
		mConnected = false;
		try {
			socket = new Socket(host, port);
			mConnected = true;
			System.out.println("Client is created! site:" + host + " port:" + port);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	   
	}
	/**
	 * 关闭连接
	 */
	public void closeSocket () {
		try {
			if (null != socket) {
				socket.close();			
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isConnected() {
		// The flag reflects only whether the last constructor's connect succeeded; closeSocket
		// does not reset it.
		return mConnected;
	}
	public void sendMsg(byte[] msg) {
		try {
			if (null != socket) {
				OutputStream out = socket.getOutputStream();
				out.write(msg);
				out.flush();
				// Closing a socket's output stream also closes the socket, so one connection
				// carries one message.
				out.close();		
			}		
		} catch (IOException e) {
			e.printStackTrace();
			closeSocket();
		}
	}
}

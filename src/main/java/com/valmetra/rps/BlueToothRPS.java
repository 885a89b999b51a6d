/*
 * Keeps one RFCOMM Bluetooth link, either accepted from a peer or opened to a chosen device, and
 * passes received bytes to a Handler. Three inner threads each run one phase: ListeningThread
 * waits for incoming links on a fixed service UUID, ConnectThread dials out, and ConnectedThread
 * reads and writes the open socket. They share the outer mState and the three thread references;
 * each thread's constructor sets its phase's state (LISTEN, CONNECTING, CONNECTED). Both a
 * successful accept and a successful connect go through connected(), which cancels every other
 * thread before starting the reader, and stop() cancels all of them and returns to NONE.
 */
package com.valmetra.rps;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class BlueToothRPS {
    private static final String TAG_BT = "HGM BlueToothService";
    /**
     * Values held by mState; the thread constructors move it forward, while stop(),
     * connectionFailed() and connectionLost() set it back to NONE.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    /**
     * Service UUID the server socket registers under; outgoing links use the UUID given to
     * startConnectThread, kept in deviceUUID.
     */
    static final UUID rpsUUID = UUID.fromString("86c9c2b0-d5e7-11e6-9598-0800200c9a66");
    private final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private ListeningThread mListeningThread;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private int mNewState;
    /**
     * Read by the loops in ListeningThread and ConnectedThread to decide when they end.
     */
    private int mState;
    /**
     * Receives CONNECTION_LOST when a live link drops and INCOMING_RESULT for each chunk of
     * received data.
     */
    private final Handler btHandler;
    Context mContext;
    /**
     * Set by the ConnectThread constructor and read in its run(), so each new ConnectThread
     * replaces it.
     */
    private UUID deviceUUID;

    /**
     * Listening starts at once, so an instance accepts incoming links as soon as it exists; mState
     * goes from NONE to LISTEN in the ListeningThread constructor.
     */
    public BlueToothRPS(Context context, Handler handler) {
        this.mContext = context;
        this.mState = STATE_NONE;
        this.mNewState = this.mState;
        this.btHandler = handler;
        startListeningThread();
    }

    public synchronized int getState() {
        return this.mState;
    }

    /**
     * Cancels any outgoing attempt and open link, then creates a listener only if none exists;
     * calling it again keeps the running listener and leaves mState unchanged.
     */
    public synchronized void startListeningThread() {
        Log.d(TAG_BT, "startListeningThread - Starting" + "\n" + "mConnectThread - " + this.mConnectThread
                + "\n" + "mConnectedThread - " + this.mConnectedThread);
        if (this.mConnectThread != null) {
            this.mConnectThread.cancel();
            this.mConnectThread = null;
        }
        if (this.mConnectedThread != null) {
            this.mConnectedThread.cancel();
            this.mConnectedThread = null;
        }
        if (this.mListeningThread == null) {
            this.mListeningThread = new ListeningThread();
            this.mListeningThread.start();
        }
    }

    /**
     * The listener keeps running while dialling out, so an incoming link can still arrive; the new
     * ConnectThread's constructor sets mState to CONNECTING before start().
     */
    public synchronized void startConnectThread(BluetoothDevice device, UUID uuid) {
        Log.d(TAG_BT, "startConnectThread - connect to: " + device + " UUID: " + uuid);
        if (this.mState == STATE_CONNECTING && this.mConnectThread != null) {
            this.mConnectThread.cancel();
            this.mConnectThread = null;
        }
        if (this.mConnectedThread != null) {
            this.mConnectedThread.cancel();
            this.mConnectedThread = null;
        }
        this.mConnectThread = new ConnectThread(device, uuid);
        this.mConnectThread.start();
    }

    /**
     * Called by ListeningThread after accept() and by ConnectThread after connect(). Cancelling
     * all three threads first means exactly one ConnectedThread exists afterwards and no further
     * incoming links are accepted. When the listener itself calls this, cancelling it closes its
     * own server socket, and its loop also ends because mState is CONNECTED by then.
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice remoteDevice) {
        Log.d(TAG_BT, "connected - Starting");
        if (this.mConnectThread != null) {
            this.mConnectThread.cancel();
            this.mConnectThread = null;
        }
        if (this.mConnectedThread != null) {
            this.mConnectedThread.cancel();
            this.mConnectedThread = null;
        }
        if (this.mListeningThread != null) {
            this.mListeningThread.cancel();
            this.mListeningThread = null;
        }
        // The ConnectedThread constructor sets mState to CONNECTED here, before start(), so the
        // reader's while loop runs from its first check.
        this.mConnectedThread = new ConnectedThread(socket);
        this.mConnectedThread.start();
    }

    /**
     * Does not restart listening; after stop() another startListeningThread() or
     * startConnectThread() call is needed before any link can form.
     */
    public synchronized void stop() {
        Log.d(TAG_BT, "stop -> Starting");
        if (this.mConnectThread != null) {
            this.mConnectThread.cancel();
            this.mConnectThread = null;
        }
        if (this.mConnectedThread != null) {
            this.mConnectedThread.cancel();
            this.mConnectedThread = null;
        }
        if (this.mListeningThread != null) {
            this.mListeningThread.cancel();
            this.mListeningThread = null;
        }
        this.mState = STATE_NONE;
    }

    /**
     * The thread reference is taken under the lock but the write happens outside it, so a slow
     * write does not hold up the synchronized methods. Outside CONNECTED the data is dropped with
     * no error.
     */
    public void write(byte[] out) {
        ConnectedThread r;
        Log.d(TAG_BT, "write - Called");
        synchronized (this) {
            if (this.mState != STATE_CONNECTED) {
                return;
            }
            r = this.mConnectedThread;
        }
        r.write(out);
    }

    /**
     * Reached only when ConnectThread's connect() throws; unlike connectionLost() it posts nothing
     * to the handler, and stop() also cancels the listener.
     */
    private void connectionFailed() {
        Log.d(TAG_BT, "Connection Failed");
        this.mState = STATE_NONE;
        stop();
    }

    /**
     * Runs on the ConnectedThread while it holds the monitor; stop() then cancels that same
     * thread, which returns right after this call.
     */
    private void connectionLost() {
        Log.d(TAG_BT, "Connection Lost");
        this.btHandler.obtainMessage(Constants.CONNECTION_LOST).sendToTarget();
        this.mState = STATE_NONE;
        stop();
    }

    private class ListeningThread extends Thread {
        /**
         * Null when the server socket could not be opened.
         */
        private final BluetoothServerSocket btServerSocket;

        public ListeningThread() {
            BluetoothServerSocket btServerSocket = null;
            Log.d(BlueToothRPS.TAG_BT, "ListeningThread started");
            try {
                // Registers a service record named "RPS" under rpsUUID that remote devices look up
                // to connect.
                btServerSocket = BlueToothRPS.this.mBluetoothAdapter.listenUsingRfcommWithServiceRecord("RPS", BlueToothRPS.rpsUUID);
                Log.d(BlueToothRPS.TAG_BT, "ListeningThread - Setting up server using: " + BlueToothRPS.rpsUUID);
            } catch (IOException e) {
                Log.e(BlueToothRPS.TAG_BT, "ListeningThread: Error inside of constructor: " + Log.getStackTraceString(e));
            }
            this.btServerSocket = btServerSocket;
            // mState becomes LISTEN even when the server socket is null; run() then exits at once.
            BlueToothRPS.this.mState = STATE_LISTEN;
        }

        @Override
        public void run() {
            Log.d(BlueToothRPS.TAG_BT, "run: ListeningThread running...");
            // accept() blocks. The loop ends when mState reaches CONNECTED or when accept()
            // throws, which includes cancel() closing the server socket. It does not start when
            // the constructor could not open the server socket, as when Bluetooth is off.
            while (this.btServerSocket != null && BlueToothRPS.this.mState != STATE_CONNECTED) {
                Log.d(BlueToothRPS.TAG_BT, "run: ListeningThread RFCOM server socket start...");
                BluetoothSocket btSocket;
                try {
                    // Blocks until a peer connects or the server socket is closed.
                    btSocket = this.btServerSocket.accept();
                    Log.d(BlueToothRPS.TAG_BT, "run: ListeningThread RFCOM server accepted connection");
                } catch (IOException exc) {
                    Log.e(BlueToothRPS.TAG_BT, "run: ListeningThread ERROR " + Log.getStackTraceString(exc));
                    break;
                }
                if (btSocket != null) {
                    Log.d(BlueToothRPS.TAG_BT, "Checking the mState in the listening Thread: " + BlueToothRPS.this.mState);
                    synchronized (BlueToothRPS.this) {
                        switch (BlueToothRPS.this.mState) {
                            // In state NONE or CONNECTED the accepted socket is closed
                            // straight away, so at most one link is kept.
                            case BlueToothRPS.STATE_NONE:
                            case BlueToothRPS.STATE_CONNECTED:
                                try {
                                    Log.d(BlueToothRPS.TAG_BT, "run: ListeningThread STATE already CONNECTED, closing socket");
                                    btSocket.close();
                                    break;
                                } catch (IOException exc2) {
                                    Log.e(BlueToothRPS.TAG_BT, "run: ListeningThread ERROR Closing " + Log.getStackTraceString(exc2));
                                    break;
                                }
                            // In LISTEN or CONNECTING an incoming link is taken, and
                            // connected() drops any outgoing attempt still running.
                            case BlueToothRPS.STATE_LISTEN:
                            case BlueToothRPS.STATE_CONNECTING:
                                Log.d(BlueToothRPS.TAG_BT, "run: ListeningThread trying to connect");
                                BlueToothRPS.this.connected(btSocket, btSocket.getRemoteDevice());
                                break;
                        }
                    }
                }
            }
            Log.d(BlueToothRPS.TAG_BT, "END Listening Thread, btServerSocket: " + this.btServerSocket);
        }

        /**
         * Closing the server socket makes the blocked accept() in run() throw, which breaks the
         * loop.
         */
        public void cancel() {
            Log.d(BlueToothRPS.TAG_BT, "cancel: ListeningThread");
            try {
                if (this.btServerSocket != null) {
                    this.btServerSocket.close();
                }
            } catch (IOException e) {
                Log.e(BlueToothRPS.TAG_BT,
                        "cancel: ListeningThreadERROR trying to cancel" + Log.getStackTraceString(e));
            }
        }
    }

    private class ConnectThread extends Thread {
        /**
         * Null until run() creates it.
         */
        private BluetoothSocket mmSocket;
        private BluetoothDevice mmDevice;

        public ConnectThread(BluetoothDevice device, UUID uuid) {
            Log.d(BlueToothRPS.TAG_BT, "ConnectThread started");
            this.mmDevice = device;
            BlueToothRPS.this.deviceUUID = uuid;
            BlueToothRPS.this.mState = STATE_CONNECTING;
        }

        @Override
        public void run() {
            Log.d(BlueToothRPS.TAG_BT, "run: ConnectThread");
            try {
                Log.d(BlueToothRPS.TAG_BT, "run: ConnectThread - Trying to create a InsecureRfcommSocket using UUID: "
                        + BlueToothRPS.rpsUUID);
                // Only creates the socket; no radio traffic happens until connect().
                this.mmSocket = this.mmDevice.createInsecureRfcommSocketToServiceRecord(BlueToothRPS.this.deviceUUID);
                Log.d(BlueToothRPS.TAG_BT, "run: ConnectThread - Connected to RFCOMM Socket");
            } catch (IOException e) {
                Log.e(BlueToothRPS.TAG_BT, "run: ConnectThread - ERROR " + Log.getStackTraceString(e));
                // On this path mState stays CONNECTING and no message is posted.
                return;
            }
            // Device discovery in progress slows connect(), so it is stopped first.
            BlueToothRPS.this.mBluetoothAdapter.cancelDiscovery();
            try {
                // Blocks until the link is up or fails; cancel() closing the socket also makes it
                // throw.
                this.mmSocket.connect();
                Log.d(BlueToothRPS.TAG_BT, "run: ConnectThread - Connected");
            } catch (IOException e2) {
                try {
                    this.mmSocket.close();
                    Log.d(BlueToothRPS.TAG_BT, "run: ConnectThread - Closed socket");
                } catch (IOException e3) {
                    Log.e(BlueToothRPS.TAG_BT, "run: ConnectThread - ERROR " + Log.getStackTraceString(e2));
                }
                Log.d(BlueToothRPS.TAG_BT, "run: ConnectThread - Could not connect to UUID: " + BlueToothRPS.rpsUUID);
                BlueToothRPS.this.connectionFailed();
                return;
            }
            // Clearing the reference keeps connected() from calling this thread's cancel(), which
            // would close the socket it is about to hand over.
            synchronized (BlueToothRPS.this) {
                BlueToothRPS.this.mConnectThread = null;
            }
            BlueToothRPS.this.connected(this.mmSocket, this.mmDevice);
        }

        public void cancel() {
            try {
                Log.d(BlueToothRPS.TAG_BT, "cancel: ConnectThread - Closing client socket");
                // the socket is only created once run() has started
                if (this.mmSocket != null) {
                    this.mmSocket.close();
                }
            } catch (IOException e) {
                Log.e(BlueToothRPS.TAG_BT, "cancel: ConnectThread - ERROR " + Log.getStackTraceString(e));
            }
        }
    }

    private class ConnectedThread extends Thread {
        /**
         * The streams stay null if getting them from the socket failed.
         */
        private final BluetoothSocket btSocket;
        private final InputStream btInStream;
        private final OutputStream btOutStream;
        private byte[] mmBuffer;

        public ConnectedThread(BluetoothSocket socket) {
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            Log.d(BlueToothRPS.TAG_BT, "ConnectedThread - Starting.");
            this.btSocket = socket;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(BlueToothRPS.TAG_BT, "ConnectedThread - ERROR: " + Log.getStackTraceString(e));
            }
            this.btInStream = tmpIn;
            this.btOutStream = tmpOut;
            // Set while connected() holds the lock, before run() starts.
            BlueToothRPS.this.mState = STATE_CONNECTED;
        }

        @Override
        public void run() {
            this.mmBuffer = new byte[1024];
            // Polls available() instead of blocking in read(). The loop ends when stop() moves
            // mState away from CONNECTED or when a stream call throws, as after cancel() closes
            // the streams.
            while (BlueToothRPS.this.mState == STATE_CONNECTED) {
                try {
                    int availableBytes = this.btInStream.available();
                    if (availableBytes > 0) {
                        // A new array sized to the waiting bytes is used each time, so the array
                        // handed to the handler is never overwritten by the next read. For
                        // example, with 5 bytes waiting the handler gets what=INCOMING_RESULT,
                        // arg1=5, arg2=-1 and obj set to a 5-byte array.
                        this.mmBuffer = new byte[availableBytes];
                        // The receiver should use the returned count, passed on as arg1, to know
                        // how many bytes of the array are valid.
                        int numbytes = this.btInStream.read(this.mmBuffer);
                        // Decoded with the default charset only for the log line.
                        String incomingMessage = new String(this.mmBuffer);
                        Log.i(BlueToothRPS.TAG_BT, "Input String: " + incomingMessage);
                        if (numbytes > 0) {
                            // INCOMING_RESULT carries received data: arg1 is the byte count and
                            // obj is the buffer.
                            BlueToothRPS.this.btHandler.obtainMessage(Constants.INCOMING_RESULT, numbytes, -1, this.mmBuffer).sendToTarget();
                        }
                    }
                } catch (IOException e) {
                    Log.d(BlueToothRPS.TAG_BT, "run: ConnectedThread - ERROR: " + Log.getStackTraceString(e));
                    // Only the current link reports a loss. A thread that connected() or stop()
                    // has already cancelled ends quietly, so it cannot tear down the new link.
                    synchronized (BlueToothRPS.this) {
                        if (BlueToothRPS.this.mConnectedThread == this) {
                            BlueToothRPS.this.connectionLost();
                        }
                    }
                    return;
                }
            }
        }

        /**
         * On a failed write the streams and socket are closed so the link is not reused; mState is
         * not changed here.
         */
        public void write(byte[] buffer) {
            Log.d(BlueToothRPS.TAG_BT, "write: ConnectedThread - Writing to output stream: " + new String(buffer, Charset.defaultCharset()));
            try {
                this.btOutStream.write(buffer);
            } catch (IOException e) {
                Log.e(BlueToothRPS.TAG_BT, "write: ConnectedThread - ERROR: " + Log.getStackTraceString(e));
                cancel();
            }
        }

        /**
         * Each close has its own try, so a failure closing one stream still lets the other stream
         * and the socket be closed.
         */
        public void cancel() {
            Log.d(BlueToothRPS.TAG_BT, "cancel: ConnectedThread -> Starting");
            try {
                this.btInStream.close();
            } catch (IOException e) {
                Log.e(BlueToothRPS.TAG_BT, "cancel: ConnectedThread Input Stream - ERROR: " + Log.getStackTraceString(e));
            }
            try {
                this.btOutStream.close();
            } catch (IOException e2) {
                Log.e(BlueToothRPS.TAG_BT, "cancel: ConnectedThread Output Stream - ERROR: " + Log.getStackTraceString(e2));
            }
            try {
                this.btSocket.close();
                Log.d(BlueToothRPS.TAG_BT, "cancel: ConnectedThread - Closed socket");
            } catch (IOException e3) {
                Log.e(BlueToothRPS.TAG_BT, "cancel: ConnectedThread - ERROR: " + Log.getStackTraceString(e3));
            }
        }
    }
}

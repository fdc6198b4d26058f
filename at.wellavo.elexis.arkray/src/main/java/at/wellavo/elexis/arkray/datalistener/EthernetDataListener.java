/*
 * Listens on a TCP port on its own thread for connections from the analyzer. For each connection
 * it reads characters until EOT or the end of the stream, and hands the collected text to the
 * input handler, which parses and persists it. The volatile active flag is shared between the
 * caller (startThread and stopThread) and the listener thread. Three-second timeouts on accept and
 * on reads make the loop re-check that flag. The server socket is opened lazily in run, then
 * closed and nulled when the loop ends, so a later start binds the port again.
 */
package at.wellavo.elexis.arkray.datalistener;

import at.wellavo.elexis.arkray.astm.InputHandler;
import at.wellavo.elexis.arkray.model.ArkrayResult;
import at.wellavo.elexis.arkray.ui.Messages;
import ch.elexis.core.ui.UiDesk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.MessageFormat;
import java.util.LinkedList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EthernetDataListener implements Runnable {
  
  private static Logger logger = LoggerFactory.getLogger(EthernetDataListener.class);
  
  private int serverPort;
  
  /**
   * Written from the caller's thread and read by the listener thread; volatile makes a stop
   * visible to the loop without locking.
   */
  public volatile boolean active = false;
  
  private Thread thread;
  
  private ServerSocket serverSocket;
  
  /**
   * Link-level control bytes: an ENQ from the device is answered with ACK, and EOT ends one
   * transmission.
   */
  final byte[] ACK_BYTE = {
    0x06
  };
  
  final byte ENQ_BYTE = 0x05;
  
  final byte NAK_BYTE = 0x15;
  
  final byte[] EOT_BYTE = {
    0x04
  };
  
  /**
   * @param serverPort
   *            the port to listen on once the thread is started
   */
  public EthernetDataListener(int serverPort){
    this.serverPort = serverPort;
  }
  
  public void startThread(){
    active = true;
    // A thread is created only when none exists or the last one has terminated. If the old thread
    // is still waiting in accept after stopThread, setting active back to true lets that same
    // thread keep looping instead of starting a second one.
    if (thread == null || thread.getState() == Thread.State.TERMINATED) {
      thread = new Thread(this);
      logger.debug("Started thread for Spotchem Arkray");
      thread.start();
    }
  }
  
  @Override
  public void run(){
    try {
      if (serverSocket == null || serverSocket.isClosed()) {
        logger.info("Starting Spotchem Arkray data listener");
        serverSocket = new ServerSocket(serverPort);
        // The 3000 ms accept timeout wakes the loop periodically so a cleared active flag ends it.
        serverSocket.setSoTimeout(3000);
        logger.debug("On Port: " + serverPort + ", " + serverSocket);
      }
      
      while (active) {
        try {
          Socket clientSocket = serverSocket.accept();
          logger.debug("serverSocket.accept()");
          // The same timeout on reads lets readIncomingData notice a stop while the device is
          // silent.
          clientSocket.setSoTimeout(3000);
          // A connection accepted just after stopThread is closed without being read.
          if (active) {
            String data = readIncomingData(clientSocket);
            if (data != null) {
              logger.debug("Spotchem Arkray received data " + data);
              
              LinkedList<ArkrayResult> arkrayResults =
                InputHandler.getInstance().handleInputString(data);
              if (!InputHandler.getInstance().persistResults(arkrayResults)) {
                logger.warn("Could not persist data ");
              }
              
            } else {
              logger.warn("Error incoming arkray data is null");
            }
          }
          clientSocket.close();
        } catch (SocketTimeoutException e) {
          // accept timed out: loop again to re-check the active flag
        }
      }
      serverSocket.close();
      serverSocket = null;
      
    } catch (IOException e) {
      logger.error("Spotchem Arkray", e);
      e.printStackTrace();
      UiDesk.asyncExec(() -> MessageDialog.openError(UiDesk.getTopShell(), Messages.Error_Port,
        MessageFormat.format(Messages.Error_CouldNotOpenPort, Integer.toString(serverPort))));
    }
  }
  
  /**
   * Returns the received text without control bytes, or null if reading fails or a stop arrives
   * while waiting. For example, ENQ, 'H', '|', EOT sends one ACK and returns "H|".
   */
  private String readIncomingData(Socket socket){
    StringBuilder sBuilder = new StringBuilder();
    try {
      BufferedReader input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      PrintWriter out =
        new PrintWriter(socket.getOutputStream(), true);
      // ENQ is answered with ACK; EOT ends the transmission, as the end of the stream does. A read
      // that times out lets a stopped listener give up the connection.
      while (true) {
        int c;
        try {
          c = input.read();
        } catch (SocketTimeoutException e) {
          if (active) {
            continue;
          }
          return null;
        }
        if (c == -1 || c == EOT_BYTE[0]) {
          break;
        }
        if (c == ENQ_BYTE) {
          out.write(new String(ACK_BYTE));
          out.flush();
        } else {
          sBuilder.append((char) c);
        }
      }
      // Closing a socket's streams also closes the socket, so the caller's later
      // clientSocket.close() finds it already closed.
      input.close();
      out.close();
      return sBuilder.toString();
    } catch (IOException e) {
      logger.error("Error reading incoming data", e);
      return null;
    }
    
  }
  
  /**
   * Only clears the flag. The thread leaves its loop once the current accept or read times out, up
   * to about three seconds later, and closes the server socket itself.
   */
  public void stopThread(){
    logger.debug("Stopping Spotchem Arkray data listener");
    active = false;
  }
}

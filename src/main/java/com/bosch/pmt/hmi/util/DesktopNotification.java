package com.bosch.pmt.hmi.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.Charset;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.Timer;

public class DesktopNotification extends JWindow {

    /**
     * Used both by main as the bind port and by notify as the send target.
     */
    public static final int PORT = 12322;
    private final JLabel titleLabel;
    private final JTextArea textArea;
    /**
     * These initial values are only used to build the label and text area in the constructor.
     */
    private String title = "TITLE";
    private String message = "";

    public DesktopNotification() {
        // 设置面板
        JPanel contentPane = new JPanel();
        contentPane.setBackground(Color.BLACK);
        contentPane.setLayout(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        // 设置标题标签
        titleLabel = new JLabel(title);
        titleLabel.setBackground(Color.BLACK);
        titleLabel.setForeground(Color.WHITE);
        titleLabel.setFont(new Font("Arial", Font.BOLD, 18));
        contentPane.add(titleLabel, BorderLayout.NORTH);

        // 设置消息文本区域
        textArea = new JTextArea(message);
        textArea.setBackground(Color.BLACK);
        textArea.setForeground(Color.BLUE);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setOpaque(false);
        textArea.setBorder(null);
        textArea.setFont(new Font("Arial", Font.PLAIN, 14));

        // 包装文本区域到滚动面板中
        JScrollPane scrollPane = new JScrollPane(textArea);
        contentPane.add(scrollPane, BorderLayout.CENTER);

        setContentPane(contentPane);
        // The size is set before setLocationRelativeTo, which needs it to centre the window on
        // screen.
        setSize(new Dimension(320, 160));
        // 设置窗口位置为屏幕中央
        setLocationRelativeTo(null);

        // 设置窗口不可获取焦点
        setFocusableWindowState(false);

        // 设置窗口总在最上层
        setAlwaysOnTop(true);
        // The window is created hidden; main shows it only when a valid datagram arrives.
        setVisible(false);
    }

    /**
     * Keeps the stored title and the label text equal.
     */
    public void setTitle(String title) {
        this.title = title;
        titleLabel.setText(title);
    }

    public void setMessage(String message) {
        this.message = message;
        textArea.setText(message);
    }

    public static void main(String[] args) throws SocketException {

        // Fails with SocketException if the port is already bound; main declares this and does not
        // catch it.
        DatagramSocket serverSocket = new DatagramSocket(PORT);

        DesktopNotification notification = new DesktopNotification();
        // Holds the hide timer of the latest notification so that a newer one can cancel it.
        Timer timer = null;

        for (; ; ) {

            // A fresh buffer per datagram; messages beyond 1024 bytes are truncated.
            byte[] buffer = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                serverSocket.receive(packet);
                String receivedMessage = new String(packet.getData(), 0, packet.getLength());

                // split drops trailing empty strings, so "3000;title;" yields two parts and is
                // rejected. Parts after the third are ignored, so a message containing ';' is cut
                // at that point.
                String[] params = receivedMessage.split(";");
                if (params.length < 3) {
                    System.err.println("invalid notification: " + receivedMessage);
                    continue;
                }
                int duration;
                try {
                    // trim allows surrounding spaces, so " 5000 " parses to 5000.
                    duration = Integer.parseInt(params[0].trim());
                } catch (NumberFormatException e) {
                    System.err.println("invalid notification duration: " + params[0]);
                    continue;
                }
                // Zero is accepted and gives a timer that hides the window almost at once.
                if (duration < 0) {
                    System.err.println("invalid notification duration: " + params[0]);
                    continue;
                }
                String title = params[1];
                String message = params[2];

                notification.setTitle(title);
                notification.setMessage(message);
                notification.setVisible(true);

                // One-shot Swing timer that fires on the event thread after duration ms; a newer
                // notification stops the earlier one.
                if (timer != null) {
                    timer.stop();
                }
                timer = new Timer(duration, e -> notification.setVisible(false));
                timer.setRepeats(false); // 只运行一次
                timer.start();

            } catch (IOException e) {
                // Receive errors are printed, and the loop goes on to the next datagram.
                System.err.println(e);
                e.printStackTrace();
            }

        }

    }

    /**
     * Sends "5000;title;content", shown for 5 s, to the listener on this machine, encoded with the
     * default charset that the listener also decodes with.
     */
    public static void notify(String title, String content) {
        try {

            try (DatagramSocket clientSocket = new DatagramSocket()) {

                InetAddress serverAddress = InetAddress.getByName("127.0.0.1");
                // A title or content containing ';' shifts the fields the listener reads.
                String message = 5000 + ";" + title + ";" + content;

                byte[] sendData = message.getBytes(Charset.defaultCharset());
                DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, serverAddress, PORT);
                clientSocket.send(sendPacket);

                try {
                    // Short pause before the socket closes; an interrupt only ends it early.
                    Thread.sleep(100);
                } catch (InterruptedException e) {

                }
            }
        } catch (IOException e) {
            // Send failures are printed, not passed to the caller.
            e.printStackTrace();
        }
    }


}

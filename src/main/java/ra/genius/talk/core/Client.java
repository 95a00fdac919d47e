/*
 * Wraps a single Netty 3 client channel. connect builds a blocking-I/O bootstrap with a fresh
 * timer and pipeline and starts an asynchronous connect, whose result arrives in onConnected or
 * onFailConnect. The channel, the connected flag and the bootstrap attached to the channel are
 * shared between these callbacks and disconnect, write and release. Connection, failure and close
 * are passed on to the TalkDelegate given at construction. release stops the timer, frees the
 * bootstrap's resources and clears the channel, so connect can be called again after a close or a
 * failed attempt.
 */
package ra.genius.talk.core;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.socket.oio.OioClientSocketChannelFactory;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.Timer;

import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.channel.PipelineFactory;
import ra.genius.talk.core.delegate.TalkDelegate;
import ra.genius.talk.core.util.Log;

/**
 * 클라이언트 코어 클래스
 */
public class Client {

    /** 버전 */
    private static final String VER = "v1.0.0";

    public static final short VENDOR = 9000;

    /** 채널 */
    private Channel ch = null;

    /** 채널 타이머 */
    public Timer timer = null;

    /** 델리게이트 */
    public TalkDelegate delegate = null;

    /** 연결 유무 설정 */
    private AtomicBoolean connected = new AtomicBoolean(false);

    /**
     * 생성자
     */
    public Client(TalkDelegate delegate) {
        if(delegate == null) {
            // Connection events are handed to the delegate, so one must be given.
            throw new NullPointerException("Talk Delegate is null");
        }

        this.delegate = delegate;

        System.out.println("Core Client " + "Ver. " + VER);
    }

    /**
     * 채널 연결
     */
    public void connect(String host, int port) throws Exception {
        // 스레드 매니저
        ExecutorService bossExecutor = Executors.newCachedThreadPool();
        // Each connect creates its own executor and factory, which release later frees through the
        // bootstrap attached to the channel.
        OioClientSocketChannelFactory factory = new OioClientSocketChannelFactory(bossExecutor);

        // 채널 부트스트랩 설정
        ClientBootstrap bootstrap = new ClientBootstrap(factory);

        // 채널 Timer 생성
        timer = new HashedWheelTimer();

        // 채널 파이프라인 설정
        bootstrap.setPipelineFactory(new PipelineFactory(this));

        // 채널 옵션 설정
        bootstrap.setOption("tcpNoDelay", true);
        bootstrap.setOption("keepAlive", true);
        // An attempt gives up after 10000 ms (10 seconds) and then ends in onFailConnect through
        // the listener below.
        bootstrap.setOption("connectTimeoutMillis", 10000);

        // 연결 정보 로그
        Log.trace("Connecting server");
        Log.traceln("HOST : " + host);
        Log.traceln("PORT : " + port);

        // bootstrap.connect returns at once; network failures arrive in the listener, not as
        // exceptions from this method.
        ChannelFuture future = bootstrap.connect(new InetSocketAddress(host, port));
        // Attaching the bootstrap to the channel is how release later finds what to free.
        future.getChannel().setAttachment(bootstrap);
        future.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) throws Exception {
                if(!future.isSuccess()) {
                    // 채널 열기 실패
                    Client.this.onFailConnect(future.getChannel());
                } else {
                    // 채널 개방
                    Client.this.onConnected(future.getChannel());
                }
            }
        });
    }

    /**
     * 채널 닫기
     */
    public void disconnect() {
        Log.trace("Request Client disconnect");

        // ch is set in onConnected (and in onFailConnect until its release), so before connecting
        // or after release this branch only logs.
        if(ch != null && ch.isOpen()) {
            Log.trace("Channel is opened. Channel will close");
            // close is asynchronous; onDisconnected runs from this listener only when the close
            // has succeeded.
            this.ch.close().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {

                    // 채널 닫기 결과 로그
                    if(future.isDone()) {
                        Log.trace("Closing channel is done");
                    }
                    if(future.isSuccess()) {
                        Log.trace("Closing channel is success");
                    }
                    if(future.isCancelled()) {
                        Log.trace("Closing channel is cancelled");
                    }
                    if(future.isDone() && future.isSuccess()) {
                        Log.trace("Channel is closed");
                        Client.this.onDisconnected();
                    }
                }
            });
        } else {
            Log.trace("Client is already stopped");
        }
    }

    /**
     * 리소스 해제
     */
    private void release(boolean isDisconnected) {
        // With no channel, or a channel without the attachment, there is nothing to free and only
        // a log line is written.
        ClientBootstrap boot = ch != null ? (ClientBootstrap) ch.getAttachment() : null;
        if(boot != null) {
            Log.trace("Client will released");
            // Locking on the bootstrap makes releases of the same attempt run one at a time.
            synchronized (boot) {
                if (timer != null) {
                    timer.stop();
                }
                boot.releaseExternalResources();
                Log.trace("Client is Released");

                // Cleared before the delegate is told, so a connection that it starts keeps its
                // channel.
                ch = null;
                // 커넥트 종료
                if (delegate != null && isDisconnected) {
                    // Only a closed connection reports talkDisconnected; a failed attempt passes
                    // false and reports talkFailConnect from onFailConnect instead.
                    delegate.talkDisconnected();
                }
            }
        } else {
            Log.trace("Client is already released");
        }
    }

    /**
     * Remote 서버로 메세지 송신
     */
    public ChannelBean write(ChannelBean cb) throws Exception {
        // isConnected, not just isOpen, is required, so a channel that is still connecting or
        // already closed makes write throw.
        if(ch != null && ch.isConnected()) {
            // Netty writes asynchronously, so returning here does not mean the bean reached the
            // server.
            ch.write(cb);
        } else {
            throw new Exception("Channel does not opened");
        }

        return cb;
    }

    /**
     * 서버 접속 완료
     */
    public void onConnected(Channel ch) {
        // The flag lets only the first success store the channel and notify the delegate;
        // onDisconnected clears it again.
        if(connected.compareAndSet(false, true)) {
            this.ch = ch;

            Log.trace("Client is Connected");

            if(delegate != null) {
                delegate.talkConnected();
            }
        }
    }

    /**
     * 서버 접속 실패
     */
    public void onFailConnect(Channel ch) {
        // release() finds the attempt's bootstrap through the channel
        this.ch = ch;
        // connected stays false on this path, so onDisconnected will not release this attempt a
        // second time.
        release(false);

        if(delegate != null) {
            delegate.talkFailConnect();
        }
    }

    /**
     * 서버 접속 종료
     */
    public void onDisconnected() {
        // Only a connection that onConnected recorded is released, and only once per connection.
        if(connected.compareAndSet(true, false)) {
            Log.trace("Client is Disconnected");

            release(true);
        }
    }

}

/*
 * Queues outgoing message beans and sends them from one background worker thread. order() adds a
 * bean; the worker takes each bean in turn, has its encoder build the payload, wraps the payload
 * with Builder3100 and writes it through the client as a W3_MESSAGE command. A null payload or an
 * exception reports the bean's identifier to the client as failed. start() reuses or recreates the
 * thread, stop() interrupts it, and flush() drains the pending beans, reporting each one as
 * failed. After each bean the worker calls client.stop() if the client's startable flag is set.
 */
package ra.genius.talk.service;

import java.util.concurrent.LinkedBlockingQueue;

import ra.genius.talk.TalkClient;
import ra.genius.talk.core.builder.Builder3100;
import ra.genius.talk.core.constants.Cmd;
import ra.genius.talk.core.util.Log;

public class TalkMessageService {
	private TalkClient client = null;
	
	private LinkedBlockingQueue<TalkMessageServiceBean> queue = null;
	private Thread thread = null;
	private ServiceRunnable serviceRunnable = null;

	public TalkMessageService(TalkClient client) {
		this.client = client;
		queue = new LinkedBlockingQueue<TalkMessageServiceBean>();
	}
	
	/**
	 * Returns false instead of throwing. The queue is unbounded, so offer fails only on an error
	 * such as a null bean, which raises NullPointerException and is caught here.
	 */
	public boolean order(TalkMessageServiceBean bean) {
		try {
			boolean result = queue.offer(bean);
			Log.trace("Message added at queue.");
			return result;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * A terminated thread can't be restarted, so a new Thread wraps the same runnable. A thread
	 * that has started and not finished is left as it is.
	 */
	public void start() {
		if(serviceRunnable == null) {
			serviceRunnable = new ServiceRunnable();
		}
		
		if(thread == null) {
			thread = new Thread(serviceRunnable);
		}else if(thread.getState() == Thread.State.TERMINATED) {
			thread = new Thread(serviceRunnable);
		}

		if(thread.getState() == Thread.State.NEW) {
			thread.start();
		}else {
			Log.trace("Transaction thread is already running.");
		}
	}

	public void stop() {
		if(thread != null) {
			thread.interrupt();
			Log.trace("Transaction thread is stopping.");
		}
	}
	
	public void clear() {
		queue.clear();
	}
	
	private void onSendMessageFail(long identifier) {
		if(client != null) client.onSendMessageFail(identifier);
	}
	
	/**
	 * The size check sits in finally so the loop ends once the queue is empty, even after a
	 * failing callback. An empty queue at entry still polls once, gets null and stops.
	 */
	public void flush() {
		Log.trace("Message service is flushing");
		while(true) {
			try {
				TalkMessageServiceBean bean = queue.poll();
				
				if(bean != null) {
					onSendMessageFail(bean.getIdentifier());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(queue.size() == 0) break;
			}
		}
		
		Log.trace("Message service is flushed");
	}


	private class ServiceRunnable implements Runnable {

		@Override
		public void run() {
			while(true) {
				Log.trace("Message service looping");
				String packet = null;
				long identifier = -1;
				
				try {
					// Blocks until a bean arrives. An interrupt from stop() makes take() throw
					// InterruptedException.
					TalkMessageServiceBean bean = queue.take();
					identifier = bean.getIdentifier();
					packet = bean.getEncoder().encodeInBackground();
					// A null result from encodeInBackground means encoding failed.
					if(packet != null) {
						String msg = Builder3100.build(bean.getRoomId(), bean.getRoomType(), packet, bean.getReceiveUserIdList());
						client.write(Cmd.W3_MESSAGE, msg, bean.getIdentifier());
					}else {
						onSendMessageFail(identifier);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.trace("Message service exception : " + e.getMessage());
					// Thread.interrupted() also clears the interrupt flag, so a later take() is
					// not woken by the same interrupt; take() clears it itself when it throws.
					boolean interrupted = e instanceof InterruptedException | Thread.interrupted();
					// A bean taken from the queue and not written is reported as failed.
					if(identifier >= 0) {
						onSendMessageFail(identifier);
						Log.trace("notifyFailMessage");
					}

					// Only a stop() leaves the loop, and only on an empty queue, so an exception
					// with items pending keeps the worker running.
					if(interrupted && queue.size() == 0) return;
				}finally {
					// Runs after each bean, whether it was sent or failed, and also before the
					// return in the catch block.
					if(client.startable.get()) {
						client.stop();
						Log.trace("Request stop");
					}
				}
			}
		}
	}
}

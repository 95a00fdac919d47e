/*
 * Keeps one business object per transaction id and routes every sent or received bean to it. The
 * first bean with a new tid creates the object by reflection from its command code. Later beans
 * with the same tid reuse that object until execute reports completion, which removes the entry.
 * All of this runs while the map is locked.
 */
package ra.genius.talk.core.channel;

import java.util.concurrent.ConcurrentHashMap;

import org.jboss.netty.channel.Channel;

import ra.genius.talk.core.biz.IBiz;
import ra.genius.talk.core.biz.impl.Biz3100;
import ra.genius.talk.core.delegate.TalkDelegate;
import ra.genius.talk.core.util.Log;

public class Transaction {
	
	private static Transaction instance;
	private ConcurrentHashMap<String, IBiz> stored = new ConcurrentHashMap<String, IBiz>();
	
	public static Transaction instance() {
		if (Transaction.instance == null) {
			Transaction.instance = new Transaction();
		}
		return Transaction.instance;
	}
	
	public void order(final Channel channel, final TalkDelegate delegate, final ChannelBean bean) {
		synchronized (this.stored) {
			short cmd = bean.getCmd();
			String tid = bean.getTid();
			
			try {
				IBiz biz = this.stored.get(tid);
				Log.transaction("Ordered transaction biz : " + tid + ", cmd " + cmd);
				
				if (biz == null) {
					Log.transaction("Create transaction biz : " + tid + ", cmd " + cmd);
					// Rounding down to a multiple of ten picks the class, so for example 3105
					// gives Biz3100.
					short basicCmd = (short) (cmd - (cmd % 10));  // Say 3001 will be 3000.
					// If the class is missing or cannot be built, the exception is caught below
					// and the bean is dropped after only a printed stack trace.
					biz = (IBiz) Class.forName("ra.genius.talk.core.biz.impl.Biz" + basicCmd).newInstance();
					biz.setDelegate(delegate);
					
					// Store
					this.stored.put(tid, biz);
					Log.transaction("Added transaction biz at storage " + tid + ", cmd " + cmd);
				}
				boolean isCompleted = biz.execute(channel, bean);
				if (biz instanceof Biz3100) {
					((Biz3100) biz).print(String.valueOf(cmd));
				}

				if (isCompleted) {
					// Clear at storage if transaction is completed.
					this.stored.remove(bean.getTid());
					Log.transaction("Removed transaction at " + bean.getCmd() + " : " + bean.getTid() + " (Remain size of stored : " + this.stored.size() + ")");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}

package ra.genius.talk.core.biz.retain;

public class Retain implements Cloneable {

	@Override
	public Object clone() {
		Object obj = null;
		
		try {
			// If cloning fails, the same instance is returned, so callers cannot assume they got a
			// separate copy.
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			// 사실상 발생은 안할텐데, 나중에 처리할 방법을 생각해보자.
			obj = this;
		}
		
		return obj;
	}
	
	public void print(String action) {
	}

}

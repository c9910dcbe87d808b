package app.util;

import java.util.Vector;

// readers-writer lock: many readers or a single writer at a time.


public class ReadWriteLock {

int state;					// 0 = no turn, 1 = writers' turn, 2 = readers' turn.
boolean debug;				// true if to display debug information

/**
 * STATE_WRITERS_TURN holds off new readers so waiting writers get a turn; STATE_READERS_TURN
 * holds off new writers so waiting readers get one.
 */
final static int STATE_IDLE = 0;
final static int STATE_WRITERS_TURN = 1;
final static int STATE_READERS_TURN = 2;

final Vector<Thread> waitingWriters = new Vector<Thread>(); 
/**
 * Holders are tracked by thread, not counted: repeated lock calls from a holder return at once,
 * and a single unlock releases.
 */
final Vector<Thread> activeReaders = new Vector<Thread>();		//  # currently reading
final Vector<Thread> activeWriters = new Vector<Thread>();
final Vector<Thread> waitingReaders = new Vector<Thread>();

Thread writer = null;				// current writer thread, if any

String name = null;			// for debugging. null by default

@Override
public String toString(){
	return ((null == name) ? super.toString() : name);	
}

// all of the constructors
public ReadWriteLock(String name) {
	this();		//execute default constructor to initialize state and debug.
	state = STATE_IDLE;
	debug = false;
	this.name = name;
}

public ReadWriteLock(boolean b) {
	this();		//execute default constructor to initialize state and debug.
	debug = b;
	state = STATE_IDLE;
}

public ReadWriteLock(boolean b, String name) {
	this();
	debug = b;
	this.name = name;
}	

public ReadWriteLock() {
	state = STATE_IDLE;
	debug = false;
}


// synch. blocks
public synchronized void lockRead() {
	Thread current = Thread.currentThread();
	if (debug) System.out.println("Trying to getReadAccess() " + this + " " + current);
	if (current == writer) {
	  if (debug) System.out.println("I already had write access. Silly me. " + this + " " + current);
	  return;		// the writer already has exclusive access
	  }
	else if (activeReaders.contains( current )) {
		if (debug) System.out.println("I already had read access! Silly me. " + this + " " + current);
		return;
	}

	if (debug) System.out.println("turn = " + state + "  activeWriters.size() = " + activeWriters.size() + "  " + this + " " + current );
	while(    state == STATE_WRITERS_TURN 
		// wait while it is the writers' turn or a writer is active.
		|| activeWriters.size() > 0)			
	{	
	  waitingReaders.addElement( current);
	  // An interrupt is ignored; the thread waits again until the condition clears.
	  try { wait(); }
	  catch (InterruptedException e) {}
	  waitingReaders.removeElement( current);
	}
	activeReaders.addElement( current);
	if (debug) System.out.println("Read access achieved: " + this + " " + current);
}

public synchronized void lockWrite() {
	Thread current = Thread.currentThread();
	if (debug) System.out.println("Trying to get write access: " + this + " " + current);
	if (current == writer) {
		if (debug) System.out.println("I already had write access! Silly me! " + this + " " + current);
		return;
	}
	else if (activeReaders.contains( current)) {
		// A reader asking for write access would wait on its own read entry forever, so the
		// process exits instead.
		for (int i = 0; i < 60; i++) {
			System.out.println("*** Exceptional PROBLEM: I currently have read access!! ** " + this + " " + current);
			System.exit(1);
		}
	}

	// Waits while it is the readers' turn or anyone holds the lock.
	while( state == STATE_READERS_TURN || activeWriters.size() + activeReaders.size() > 0) {
		waitingWriters.addElement( current);
		try{  wait(); }   
		catch(InterruptedException e){}    
		waitingWriters.removeElement(current);   
	}
	writer = current;
	activeWriters.addElement( current);
	if (debug) System.out.println("Write access achieved." + this + " " + writer + "  # active writers: " + activeWriters.size());
	if (activeWriters.size() > 1) System.out.println("Sanity check ERROR: # active writers > 1.");
	if (activeWriters.size() < 1) System.out.println("Sanity check ERROR: # active writers is 0.");
}

public synchronized void unlockRead() {
  Thread current = Thread.currentThread();
  if (current == writer) return;						// the writer never took read access
  // Releasing from a thread without read access does nothing.
  if (activeReaders.contains( current)){
		activeReaders.removeElement( current);
		// New readers stay out while writers wait; only the last reader's release wakes them,
		// because no writer can enter earlier.
		if (waitingWriters.size() > 0) {
			state = STATE_WRITERS_TURN;
			// once the last reader is gone, wake the waiting writers.
			if( activeReaders.size() == 0) {
			    notifyAll();
			}
		}
		else if( waitingReaders.size() > 0) {
		  	notifyAll();
		}
		else state = STATE_IDLE;
		if (debug) System.out.println("Read access released. " + this + " " + current);
  }
}

public synchronized void unlockWrite() {
	Thread current = Thread.currentThread();
	// Only the current writer can release; calls from other threads do nothing.
	if (writer == current) {
		if (debug) System.out.println("Releasing write access... " + this + " " + current);
		activeWriters.removeElement( current);
		writer = null;
		
		// After a write, waiting readers go first; STATE_READERS_TURN sends woken writers back to
		// waiting.
		if( waitingReaders.size() > 0) {
			state = STATE_READERS_TURN;
			notifyAll();
		}
		else if( waitingWriters.size() > 0) {
			notifyAll();
		}
		else{
			state = STATE_IDLE;
		}
		if (debug) System.out.println("Write access released. " + this + " " + current);
	}	
}
}//end class

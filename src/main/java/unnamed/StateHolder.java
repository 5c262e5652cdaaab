/*
 * Abstract base holding a PacketCallback owner and a done flag that starts false; markDone sets
 * the flag and nothing here clears it.
 */
package unnamed;

public abstract class StateHolder {

    protected PacketCallback owner;
    private boolean done = false;

    public void setOwner(PacketCallback owner) {
        this.owner = owner;
    }

    public PacketCallback getOwner() {
        return owner;
    }

    public void markDone() {
        this.done = true;
    }

    public boolean isDone() {
        return done;
    }

}

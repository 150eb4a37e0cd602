/*
 * Keeps the player's progress in memory and moves it to and from record 1 as one blob, in this
 * order: seven stat ints, seven limit bytes, two timer bytes, three state bytes, then
 * maxStageReached and practiceLevel. Every writer and loadData must keep this field order and
 * these array lengths, or loads read shifted values. open and both save methods open the store, do
 * their work and close it in a finally block. loadData and createDefaultData use the store without
 * opening it. Failures are wrapped in an Exception carrying the store name and rethrown unchecked
 * through sneakyThrow.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// Saves and loads the player's progress in record 1 of the record store.
public final class GameData extends RecordStorage {

	int[] stats;
	byte[] limits;
	byte[] timers;
	byte[] states;

	int maxStageReached;
	int practiceLevel;

	/**
	 * The array lengths set here fix the record layout and the buffer sizes used below.
	 */
	public GameData(String storeName) {
		super(storeName);
		stats  = new int[7];
		limits = new byte[7];
		timers = new byte[2];
		states = new byte[3];
		// Fills defaults so the fields hold usable values before any load.
		resetDefaults();
	}

	private void resetDefaults() {
		stats[0] = 1;
		stats[1] = 0;
		stats[2] = 500;
		stats[3] = 1000;
		stats[4] = 100;
		stats[5] = 20;
		stats[6] = 15;

		limits[0] = 5;
		limits[1] = -1;
		limits[2] = -1;
		limits[3] = -1;
		limits[4] = -1;
		limits[5] = -1;
		limits[6] = 20;

		timers[0] = 5;
		timers[1] = 5;

		states[0] = 0;
		states[1] = 0;
		states[2] = 0;

		this.maxStageReached = 0;
		this.practiceLevel = 0;
	}

	// Opens the store and loads the current state into the in-memory fields.
	public final void open() {
		try {
			try {
				this.openStore();
				this.loadData();
			}
			catch (Exception e) {
				// A missing or short record arrives here already wrapped by loadData and gets this
				// second prefix.
				throw new Exception("Error loading Scores" + e);
			}
			finally {
				// Closes the store even when loading failed, as long as it was opened.
				if (this.recordStore() != null) {
					this.closeStore();
				}
			}
		}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Resets defaults, then writes the in-memory fields back to the store.
	public final void saveDefaults() {
		try {
			this.openStore();
			// Resetting after openStore wipes the in-memory progress as well as the stored copy.
			this.resetDefaults();

			try {
				// Initial size: 7 << 2 = 28 bytes of ints, plus 7 + 2 + 3 = 12 single bytes, plus
				// 8 for the two trailing ints, 48 in all, which is exactly the written length.
				ByteArrayOutputStream buffer = new ByteArrayOutputStream(
						(this.stats.length << 2)
						+ (this.limits.length + this.timers.length + this.states.length) + 8);
				DataOutputStream out = new DataOutputStream(buffer);
				for (int i = 0; i < this.stats.length; i++) {
					out.writeInt(this.stats[i]);
				}
				for (int i = 0; i < this.limits.length; i++) {
					out.writeByte(this.limits[i]);
				}
				for (int i = 0; i < this.timers.length; i++) {
					out.writeByte(this.timers[i]);
				}
				for (int i = 0; i < this.states.length; i++) {
					out.writeByte(this.states[i]);
				}
				out.writeInt(this.maxStageReached);
				out.writeInt(this.practiceLevel);
				out.flush();
				out.close();
				byte[] bytes = buffer.toByteArray();
				// setRecord fails if record 1 does not exist yet.
				this.recordStore().setRecord(1, bytes, 0, bytes.length);
			}
			catch (Exception e) {
				throw new Exception(this.storeName() + "::updateData::" + e);
			}
			finally {
				if (this.recordStore() != null) {
					this.closeStore();
				}
			}
		}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Copies the passed state into memory, then writes it out.
	public final void saveStage(int[] stats, byte[] limits, byte[] timers, byte[] states, int maxStageReached, int practiceLevel) {
		try {
			try {
				this.openStore();
				// Copies run over the argument lengths: a shorter array leaves the remaining
				// fields unchanged, and a longer one throws and is wrapped below.
				for (int i = 0; i < stats.length; i++) {
					this.stats[i] = stats[i];
				}
				for (int i = 0; i < limits.length; i++) {
					this.limits[i] = limits[i];
				}
				for (int i = 0; i < timers.length; i++) {
					this.timers[i] = timers[i];
				}
				for (int i = 0; i < states.length; i++) {
					this.states[i] = states[i];
				}
				this.maxStageReached = maxStageReached;
				this.practiceLevel = practiceLevel;

				try {
					ByteArrayOutputStream buffer = new ByteArrayOutputStream(
							(this.stats.length << 2)
							+ (this.limits.length + this.timers.length + this.states.length) + 8);
					DataOutputStream out = new DataOutputStream(buffer);
					for (int i = 0; i < this.stats.length; i++) {
						out.writeInt(this.stats[i]);
					}
					for (int i = 0; i < this.limits.length; i++) {
						out.writeByte(this.limits[i]);
					}
					for (int i = 0; i < this.timers.length; i++) {
						out.writeByte(this.timers[i]);
					}
					for (int i = 0; i < this.states.length; i++) {
						out.writeByte(this.states[i]);
					}
					out.writeInt(this.maxStageReached);
					out.writeInt(this.practiceLevel);
					out.flush();
					out.close();
					byte[] bytes = buffer.toByteArray();
					this.recordStore().setRecord(1, bytes, 0, bytes.length);
				}
				catch (Exception e) {
					throw new Exception(this.storeName() + "::save stage data::" + e);
				}
				finally {
					if (this.recordStore() != null) {
						this.closeStore();
					}
				}
			}
			catch (Exception e) {
				// Errors from the inner block arrive here already wrapped, so they are wrapped a
				// second time.
				throw new Exception(this.storeName() + "error save stage::" + e);
			}
		}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Reads the saved record back into the in-memory fields.
	protected final void loadData() {
		try {
			try {
				byte[] bytes = this.recordStore().getRecord(1);
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes, 0, bytes.length));
				// Reads in the same order the writers use; a record shorter than 48 bytes throws
				// when the stream runs out.
				for (int i = 0; i < this.stats.length; i++) {
					this.stats[i] = in.readInt();
				}
				for (int i = 0; i < this.limits.length; i++) {
					this.limits[i] = in.readByte();
				}
				for (int i = 0; i < this.timers.length; i++) {
					this.timers[i] = in.readByte();
				}
				for (int i = 0; i < this.states.length; i++) {
					this.states[i] = in.readByte();
				}
				this.maxStageReached = in.readInt();
				this.practiceLevel = in.readInt();
			}
			catch (Exception e) {
				throw new Exception(this.storeName() + "::loadData::" + e);
			}
		}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Adds a record holding the current in-memory fields.
	protected final void createDefaultData() {
		try {
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream(
						(this.stats.length << 2)
						+ (this.limits.length + this.timers.length + this.states.length) + 8);
				DataOutputStream out = new DataOutputStream(buffer);
				for (int i = 0; i < this.stats.length; i++) {
					out.writeInt(this.stats[i]);
				}
				for (int i = 0; i < this.limits.length; i++) {
					out.writeByte(this.limits[i]);
				}
				for (int i = 0; i < this.timers.length; i++) {
					out.writeByte(this.timers[i]);
				}
				for (int i = 0; i < this.states.length; i++) {
					out.writeByte(this.states[i]);
				}
				out.writeInt(this.maxStageReached);
				out.writeInt(this.practiceLevel);
				out.flush();
				out.close();
				byte[] bytes = buffer.toByteArray();
				// Appends a new record; in an empty store it receives ID 1, the ID the other
				// methods use.
				this.recordStore().addRecord(bytes, 0, bytes.length);
			}
			catch (Exception e) {
				throw new Exception(this.storeName() + "::createDefaultData::" + e);
			}
		}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site and the cast is erased, so the
		// original throwable is thrown unchanged; the return type only lets callers write throw.
		throw (T) thrown;
	}
}

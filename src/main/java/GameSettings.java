/*
 * Keeps two small strings in MIDP record stores: the sound setting through loadData and
 * saveRecord, the highest level through readLatestRecord and writeRecord. Writers add a record to
 * an empty store and otherwise overwrite record 1, so a store written only here holds one record.
 * Readers print the error and return "" or null when the store is empty or fails.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Persists strings: the sound setting in the record store named by recordStoreName, the highest
 * level in the one named by levelStoreName. Every method opens its store, creating it if missing,
 * and none closes it.
 */
public class GameSettings {

	/**
	 * Public and mutable, so a change redirects later reads and writes, and data saved under the
	 * old name is no longer found.
	 */
	public static String recordStoreName = "asd01";
	public static String levelStoreName = "asd02";
	/**
	 * Each holds the store last opened by its pair of methods, and every method reassigns it
	 * before use.
	 */
	RecordStore recordStore;
	RecordStore latestStore;
	String data;
	StreetFighter midlet;

	public GameSettings() {
	}

	public GameSettings(StreetFighter midlet) {
		this.midlet = midlet;
	}

	public String loadData() {
		// Starting empty means an empty or failing store returns "", which StreetFighter's
		// parseInt rejects, so its default sound setting stays.
		data = "";
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			// With no records, getNumRecords is 0 and getRecordSize(0) throws, jumping to the
			// catch. Otherwise this array is replaced by the one getRecord returns.
			byte[] data1 = new byte[recordStore.getRecordSize(recordStore
					.getNumRecords())];
			data1 = recordStore.getRecord(1); // note: first record is 1 not 0.
			data = new String(data1);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return data;
	}

	public void saveRecord(String inName, String inSoundState,
			int inRank) {
		int i = 0;
		try {

			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			System.out.println("num of record ==" + recordStore.getNumRecords());
			// The count picks the branch below: 0 adds the first record, and anything else
			// overwrites record 1.
			i = recordStore.getNumRecords();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] inData = inSoundState.getBytes();

		if (i == 0) {
			try {
				// In a store that never held a record, the new id is 1, the id that loadData reads
				// and the next save overwrites.
				int no = recordStore.addRecord(inData, 0, inData.length);
				System.out.println("no ==" + no);
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}

		else {
			try {

				recordStore.setRecord(1, inData, 0, inData.length);

			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (InvalidRecordIDException e) {
				e.printStackTrace();
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}

	}
	
	public String readLatestRecord()
	{
		String RecString = null;
		byte[] serializeddata = null;
		try {
			latestStore  = RecordStore.openRecordStore(levelStoreName, true);
			 // Sizes and reads the record whose id equals the count, which is 1 while writeRecord
			 // keeps a single record. An empty store throws here, leaving RecString null.
			 serializeddata = new byte[latestStore.getRecordSize(latestStore.getNumRecords())];
			serializeddata = latestStore.getRecord(latestStore.getNumRecords());
		 RecString = 
                new String(serializeddata);
		System.out.println("data 3 =="+RecString);
		} catch (RecordStoreFullException e) {
			System.out.print("excep =="+e.getMessage());
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			System.out.print("excep =="+e.getMessage());
			e.printStackTrace();
		} catch (RecordStoreException e) {
			System.out.print("excep =="+e.getMessage());
			e.printStackTrace();
		}
		catch (Exception e) {
			System.out.print("excep =="+e.getMessage());
			e.printStackTrace();
		}
		return RecString;
		
	}

	/**
	 * Same single-record scheme as saveRecord, through latestStore, in the store named by
	 * levelStoreName.
	 */
	public void writeRecord(String input)
	{
		int i=0;
		try{
			
			latestStore = RecordStore.openRecordStore(levelStoreName, true);
			System.out.println("num of record =="+latestStore.getNumRecords());
			i = latestStore.getNumRecords();
		}catch(RecordStoreFullException e){
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		}catch (RecordStoreException e) {
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Level text, for example "3" when destroyApp passes a maxLevel of 3.
		byte [] inData = input.getBytes();
		System.out.println("information =="+inData);

		if(i == 0)
	{
		try{
			int no = latestStore.addRecord(inData, 0, inData.length);
			System.out.println("no =="+no);
		}
	   catch(RecordStoreNotOpenException e){
		    e.printStackTrace();
	   }
	   catch(RecordStoreFullException e)
	   {
		  e.printStackTrace(); 
	   }
	   catch(RecordStoreException e)
	   {
		 e.printStackTrace();  
	   }
	}
	else
	{
		 try{
				
				
				latestStore.setRecord(1,inData, 0, inData.length);
				
	    }
		 catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		 
	}
		                     
	}

}

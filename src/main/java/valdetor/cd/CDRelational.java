package valdetor.cd;

public abstract class CDRelational<TYPE extends ICDObject> implements ICDRelational<TYPE> {
	
	/**
	 * Calls insert() or update() depending on the <code>isNew()</code> state of the
	 * cdobject. 
	 * @return insert() or update() count. 
	 */
	public int save(ICDContext cdcontext, TYPE cdobject) throws Exception{
		int nCount = 0;
		// isNew() picks the path; the count is whatever insert() or update() reports.
		if(cdobject.isNew()) nCount = insert(cdcontext,cdobject);
		else nCount = update(cdcontext,cdobject);
		return nCount;
	}

	/**
	 * Compares two versions part by part at each '.': parts of digits as numbers, so "1.10" is
	 * after "1.9", other parts as text ignoring case. Of two equal beginnings the longer is after.
	 * @return below 0, 0 or above 0 as strVersion1 is before, equal to or after strVersion2.
	 */
	protected static int compareVersions(String strVersion1, String strVersion2) {
		String[] strs1 = strVersion1.split("\\."), strs2 = strVersion2.split("\\.");
		for(int n = 0; n < Math.min(strs1.length, strs2.length); n++) {
			int nCompare = strs1[n].matches("\\d+") && strs2[n].matches("\\d+")
				? new java.math.BigInteger(strs1[n]).compareTo(new java.math.BigInteger(strs2[n]))
				: strs1[n].compareToIgnoreCase(strs2[n]);
			if(nCompare != 0) return nCompare;
		}
		return strs1.length - strs2.length;
	}

}

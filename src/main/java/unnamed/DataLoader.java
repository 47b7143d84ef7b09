/*
 * Parses key/value text through TextLoader into static tables of shells, effects and fish, and
 * builds mission and NPC records. Each table text holds a count key plus one entry per index,
 * keyed by the index as a string, with fields read by position. Each record gets id index + 1, so
 * id n sits at array index n - 1. getShell and copyEffect read the static arrays, so the matching
 * loader must run first.
 */
package unnamed;

public final class DataLoader
{

	public static ItemInfo[] shells;
	public static SpeciActor[] effects;
	public static FishInfo[] fish;

	private DataLoader() {}

	/**
	 * Shells are cached: once loaded, later calls return the first array whatever text is passed.
	 */
	public static final ItemInfo[] loadShells(String dataString) {
		if (dataString == null || dataString.equals("")) {
			return null;
		}
		if (shells != null) {
			return shells;
		}
		TextLoader loader = new TextLoader(dataString);
		int count = loader.getInt("count");
		if (count == -1) {
			return null;
		}
		ItemInfo[] items = new ItemInfo[count];
		for (int i = 0; i < count; i++) {
			// Entry i needs at least six fields: a shorter entry throws
			// ArrayIndexOutOfBoundsException, and a non-numeric field throws
			// NumberFormatException.
			String[] values = loader.getStringArray(String.valueOf(i));
			items[i] = new ItemInfo();
			items[i].id = i + 1;
			items[i].name = values[0];
			items[i].description = values[1];
			items[i].price = Integer.parseInt(values[2]);
			items[i].specialId = Integer.parseInt(values[3]);
			items[i].attackType = Integer.parseInt(values[4]);
			items[i].effectType = (byte)Integer.parseInt(values[5]);
		}
		shells = items;
		return items;
	}

	/**
	 * Unlike shells, effects are rebuilt and the static array replaced on every call.
	 */
	public static final SpeciActor[] loadEffects(String dataString) {
		if (dataString == null || dataString.equals("")) {
			return null;
		}
		TextLoader loader = new TextLoader(dataString);
		int count = loader.getInt("count");
		if (count == -1) {
			return null;
		}
		effects = new SpeciActor[count];
		for (int i = 0; i < count; i++) {
			String[] values = loader.getStringArray(Integer.toString(i));
			SpeciActor effect = new SpeciActor();
			effect.id = i + 1;
			effect.fileName = values[0];
			effect.kind = (byte)Integer.parseInt(values[1]);
			effect.mode = Integer.parseInt(values[2]);
			effect.actionType = (byte)Integer.parseInt(values[3]);
			effects[i] = effect;
		}
		return effects;
	}

	/**
	 * Fills the static array for getFish instead of returning it; each call replaces the previous
	 * array.
	 */
	public static final void loadFish(String dataString) {
		if (dataString == null || dataString.equals("")) {
			return;
		}
		TextLoader loader = new TextLoader(dataString);
		int count = loader.getInt("count");
		if (count == -1) {
			return;
		}
		fish = new FishInfo[count];
		for (int i = 0; i < count; i++) {
			String[] values = loader.getStringArray(Integer.toString(i));
			FishInfo info = new FishInfo();
			info.id = i + 1;
			info.name = values[0];
			info.description = values[1];
			info.fileName = values[2];
			info.kind = (byte)Integer.parseInt(values[3]);
			info.price = Integer.parseInt(values[4]);
			info.speed = Integer.parseInt(values[5]);
			info.quantity = Integer.parseInt(values[6]);
			fish[i] = info;
		}
	}

	public static final FishInfo[] getFish() {
		return fish;
	}

	public static final WeightedTable loadMission(String dataString, int missionIndex) {
		if (dataString == null || dataString.equals("")) {
			return null;
		}
		TextLoader loader = new TextLoader(dataString);
		int count = loader.getInt("count");
		// A missionIndex equal to count passes this check. Every later key is the name plus
		// missionIndex, so index 3 reads explain3, fish3 and time3.
		if (count == -1 || missionIndex > count) {
			System.out.println("无法提取文件数量！");
			return null;
		}
		WeightedTable result = new WeightedTable();
		String key = "explain" + missionIndex;
		String value = loader.getStringArray(key)[0];
		// A null explanation is only logged, and RichText still receives the null.
		if (value == null) {
			System.out.println("找不到任务说明");
		}
		result.explanation = new RichText(value);
		// The fish, target and shell lists are each arrays of strings, and each string becomes one
		// byte row by splitting on |.
		String[] array = loader.getStringArray("fish" + missionIndex);
		byte[][] fishRows = new byte[array.length][];
		for (int j = 0; j < array.length; j++) {
			fishRows[j] = ConfigParser.getByteArray(array[j], "|");
		}
		result.setRows(fishRows);
		String[] array2 = loader.getStringArray("missionFish" + missionIndex);
		byte[][] targetRows = new byte[array2.length][];
		for (int k = 0; k < array2.length; k++) {
			targetRows[k] = ConfigParser.getByteArray(array2[k], "|");
		}
		result.targetRows = targetRows;
		String[] array3 = loader.getStringArray("getShell" + missionIndex);
		byte[][] shellRows = new byte[array3.length][];
		for (int l = 0; l < array3.length; l++) {
			shellRows[l] = ConfigParser.getByteArray(array3[l], "|");
		}
		result.shellRows = shellRows;
		String[] array4 = loader.getStringArray("shopShell" + missionIndex);
		byte[] shopItems = new byte[array4.length];
		for (int m = 0; m < array4.length; m++) {
			shopItems[m] = Byte.parseByte(array4[m]);
		}
		result.shopItems = shopItems;
		// Only the last four decimal digits are kept: 20035 becomes 35.
		result.prizeFish = Integer.parseInt(loader.getString("prize" + missionIndex)) % 10000;
		result.timeLimit = Integer.parseInt(loader.getString("time" + missionIndex));
		result.backgroundId = Byte.parseByte(loader.getString("backID" + missionIndex));
		return result;
	}

	public static final SequenceData loadNpcs(String dataString) {
		if (dataString == null || dataString.equals("")) {
			return null;
		}
		TextLoader loader = new TextLoader(dataString);
		int count = loader.getInt("count");
		if (count == -1) {
			return null;
		}
		SequenceData data = new SequenceData();
		RichText[] texts = new RichText[count];
		int[] ids = new int[count];
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			String[] line = loader.getStringArray(Integer.toString(i));
			ids[i] = Integer.parseInt(line[0]);
			values[i] = Integer.parseInt(line[1]);
			texts[i] = new RichText(line[2]);
		}
		data.actorIds = ids;
		data.values = values;
		data.texts = texts;
		// addNpc is optional. Each line is id|file|animation, with the file looked up under
		// /res/role/.
		String[] lines = loader.getStringArray("addNpc");
		if (lines != null) {
			SpriteActor[] actors = new SpriteActor[lines.length];
			for (int i = 0; i < lines.length; i++) {
				String[] parameters = ConfigParser.split(lines[i], "|");
				SpriteActor actor = new SpriteActor(Integer.parseInt(parameters[0]), "/res/role/" + parameters[1]);
				actor.play(Integer.parseInt(parameters[2]), (byte)0);
				// Tags other than 0 and 1 get no position here.
				switch (actor.tag) {
					case 0: {
						// Tag 0 places the actor at the left edge and tag 1 at the right edge of a
						// 320-wide screen, using half its width as the offset.
						actor.setPosition(actor.getWidth() >> 1, 240);
						break;
					}
					case 1: {
						actor.setPosition(320 - (actor.getWidth() >> 1), 240);
						break;
					}
				}
				actors[i] = actor;
			}
			data.actors = actors;
		}
		return data;
	}

	/**
	 * A linear scan by id that returns the first match, or null if none matches; a null slot in
	 * the array would throw.
	 */
	public static final ItemInfo2 findById(int targetId, ItemInfo2[] items) {
		if (items == null) {
			return null;
		}
		for (int i = 0; i < items.length; i++) {
			if (items[i].id == targetId) {
				return items[i];
			}
		}
		return null;
	}

	public static final ItemInfo getShell(int id) {
		// The cast compiles because ItemInfo is a subtype of ItemInfo2; the result is null if
		// shells were never loaded.
		return (ItemInfo)findById(id, shells);
	}

	/**
	 * Takes a 0-based array index, not an id. It builds a new actor from the stored file name and
	 * kind, then copies id and mode but not actionType.
	 */
	public static final SpeciActor copyEffect(int index) {
		SpeciActor original = effects[index];
		SpeciActor copy = new SpeciActor(original.fileName, original.fileName, original.kind);
		copy.id = original.id;
		copy.mode = original.mode;
		return copy;
	}

}

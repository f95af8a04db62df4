/*
 * Stores the app's data in a local SQLite database named main.db (schema version 10) through
 * ORMLite, for one shared instance returned by getInstance. Save methods either clear a table and
 * insert fresh rows, or upsert row by row, choosing update or create by checking whether the id
 * already exists. Read methods load rows and regroup them into maps keyed by group, site, article
 * or name for callers. cleanExpired ties the delete methods together: it finds old non-favorite
 * article ids, then removes their cache files, summaries, image disk-cache entries, image rows and
 * site links. Every public method except deleteCachedFiles is synchronized on the instance, and
 * SQLExceptions are caught, so callers never see them.
 */
package com.hl.matrix.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.AppConfig;
import com.hl.matrix.core.model.ArticleIdRecord;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.SnsAccount;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.util.FileUtils;
import com.hl.matrix.util.ImageUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

public class MatrixDbHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Application object taken from the constructor's context; deleteCachedFiles uses it to get
	 * the context for resolving cache file paths.
	 */
	private MatrixApplication application;
	private static MatrixDbHelper instance;

	public MatrixDbHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		// The context must be the MatrixApplication itself, since the next line casts it and would
		// throw ClassCastException for any other Context.
		super(context, databaseName, factory, databaseVersion);
		this.application = (MatrixApplication) context;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Creates all ten tables on first open; if one createTable throws, the tables after it are
		// not created and the error is only printed.
		try {
			TableUtils.createTable(connectionSource, UserProfile.class);
			TableUtils.createTable(connectionSource, AppConfig.class);
			TableUtils.createTable(connectionSource, GroupItem.class);
			TableUtils.createTable(connectionSource, Subscribe.class);
			TableUtils.createTable(connectionSource, Site.class);
			TableUtils.createTable(connectionSource, FavoriteGroupItem.class);
			TableUtils.createTable(connectionSource, NewsSummary.class);
			TableUtils.createTable(connectionSource, ImageItem.class);
			TableUtils.createTable(connectionSource, ArticleIdRecord.class);
			TableUtils.createTable(connectionSource, SnsAccount.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A stored version different from 10 reaches here, and the schema is left exactly as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Only the first caller's context is used; later contexts are ignored once the instance
	 * exists.
	 */
	public static synchronized MatrixDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (MatrixDbHelper.class) {
				if (instance == null) {
					instance = new MatrixDbHelper(context, "main.db", null, 10);
				}
			}
		}
		return instance;
	}

	/**
	 * Clearing before inserting keeps the table at a single row, which getConfig then reads back.
	 */
	public synchronized boolean saveConfig(UserProfile config) {
		try {
			TableUtils.clearTable(getConnectionSource(), UserProfile.class);
			getDao(UserProfile.class).create(config);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Stamps the owner id, then replaces the table contents, so only the latest account is stored.
	 */
	public synchronized boolean saveAccount(AppConfig account, String userID) {
		try {
			account.ownUserID = userID;
			TableUtils.clearTable(getConnectionSource(), AppConfig.class);
			getDao(AppConfig.class).create(account);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Only updates by id; a group that is not yet stored is not inserted.
	 */
	public synchronized boolean updateGroupItem(GroupItem groupItem, String userID) {
		try {
			groupItem.ownUserID = userID;
			Dao<GroupItem, String> folderDao = DaoManager.createDao(connectionSource, GroupItem.class);
			folderDao.update(groupItem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns false only for an empty list, in which case nothing is cleared; otherwise it returns
	 * true even if a write threw. With localOnly the table is emptied first, so after the loop it
	 * holds exactly the given items.
	 */
	public synchronized boolean saveGroupItems(List<GroupItem> groupItemList, boolean localOnly) {
		boolean isSuccess = false;
		if (!groupItemList.isEmpty()) {
			try {
				if (localOnly) {
					TableUtils.clearTable(getConnectionSource(), GroupItem.class);
				}
				Dao<GroupItem, String> folderDao = DaoManager.createDao(connectionSource, GroupItem.class);
				for (int index = 0; index < groupItemList.size(); index++) {
					GroupItem groupItem = groupItemList.get(index);
					if (folderDao.idExists(groupItem._id)) {
						folderDao.update(groupItem);
					} else {
						folderDao.create(groupItem);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Upsert by _id after stamping the owner, so getSubscriptionsByGroup can find it by ownUserID.
	 */
	public synchronized boolean saveSubscription(Subscribe subscribe, String userID) {
		try {
			subscribe.ownUserID = userID;
			Dao<Subscribe, String> subscribeDao = DaoManager.createDao(connectionSource,Subscribe.class);
			if (subscribeDao.idExists(subscribe._id)) {
				subscribeDao.update(subscribe);
			} else {
				subscribeDao.create(subscribe);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Map keys are not read; every listed subscription is upserted, along with its site, which
	 * must be non-null. Unlike saveSubscription this does not set ownUserID, so each entry keeps
	 * whatever owner it already carries.
	 */
	public synchronized boolean saveSubscriptions(Map<String, List<Subscribe>> subscriptions, String userID, boolean localOnly) {
		boolean isSuccess = false;
		if (!subscriptions.isEmpty()) {
			try {
				if (localOnly) {
					TableUtils.clearTable(getConnectionSource(), Subscribe.class);
				}
				Dao<Subscribe, String> subscribeDao = DaoManager.createDao(connectionSource,Subscribe.class);
				Dao<Site, String> siteDao = DaoManager.createDao(connectionSource, Site.class);
				Set<Entry<String, List<Subscribe>>> entrySet = subscriptions.entrySet();
				for (Entry<String, List<Subscribe>> entry : entrySet) {
					List<Subscribe> subscribeList = entry.getValue();
					for (int subIndex = 0; subIndex < subscribeList.size(); subIndex++) {
						Subscribe subscribe = subscribeList.get(subIndex);
						if (subscribeDao.idExists(subscribe._id)) {
							subscribeDao.update(subscribe);
						} else {
							subscribeDao.create(subscribe);
						}
						if (siteDao.idExists(subscribe.site._id)) {
							siteDao.update(subscribe.site);
						} else {
							siteDao.create(subscribe.site);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Update only, like updateGroupItem; the owner goes into the userId column that
	 * getFavoriteGroupItems filters on.
	 */
	public synchronized boolean updateFavoriteGroupItem(FavoriteGroupItem groupItem, String userID) {
		try {
			groupItem.userId = userID;
			Dao<FavoriteGroupItem, String> folderDao = DaoManager.createDao(connectionSource, FavoriteGroupItem.class);
			folderDao.update(groupItem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Same clear-then-upsert rule as saveGroupItems; userID is not written into the items.
	 */
	public synchronized boolean saveFavoriteGroupItems(List<FavoriteGroupItem> groupItemList, String userID, boolean localOnly) {
		boolean isSuccess = false;
		if (!groupItemList.isEmpty()) {
			try {
				if (localOnly) {
					TableUtils.clearTable(getConnectionSource(), FavoriteGroupItem.class);
				}
				Dao<FavoriteGroupItem, String> folderDao = DaoManager.createDao(connectionSource, FavoriteGroupItem.class);
				for (int index = 0; index < groupItemList.size(); index++) {
					FavoriteGroupItem groupItem = groupItemList.get(index);
					if (folderDao.idExists(groupItem._id)) {
						folderDao.update(groupItem);
					} else {
						folderDao.create(groupItem);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Returns false only for a null summary; a failed update is ignored and still returns true.
	 */
	public synchronized boolean updateNewsSummary(NewsSummary newsSummary, String userID) {
		if (newsSummary == null)
			return false;
		try {
			Dao<NewsSummary, String> newsSummaryDao = DaoManager.createDao(connectionSource,NewsSummary.class);
			newsSummaryDao.update(newsSummary);
		} catch (SQLException e) {}
		return true;
	}

	/**
	 * Existence is checked by the map key but the value is what gets written, so each key needs to
	 * equal its summary's id for the update path to hit the right row.
	 */
	public synchronized boolean saveNewsSummaries(Map<String, NewsSummary> newsSummaries, String userID) {
		boolean isSuccess = false;
		if (!newsSummaries.isEmpty()) {
			try {
				Set<Entry<String, NewsSummary>> entrySet = newsSummaries.entrySet();
				for (Entry<String, NewsSummary> entry : entrySet) {
					Dao<NewsSummary, String> newsSummaryDao = DaoManager.createDao(connectionSource,NewsSummary.class);
					if (newsSummaryDao.idExists(entry.getKey())) {
						newsSummaryDao.update(entry.getValue());
					}else{
						newsSummaryDao.create(entry.getValue());
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Each site/article pair becomes one record whose primary key is the hash of the article id
	 * concatenated with the site id; records already present are skipped, so repeated calls add no
	 * duplicates.
	 */
	public synchronized boolean saveSiteArticleLinks(Map<String, Set<String>> siteArticleLinks) {
		boolean isSuccess = false;
		if (!siteArticleLinks.isEmpty()) {
			try {
				Set<Entry<String, Set<String>>> entrySet = siteArticleLinks.entrySet();
				for (Entry<String, Set<String>> entry : entrySet) {
					String siteId = entry.getKey();
					Set<String> articleIdSet = entry.getValue();
					Iterator<String> iterator = articleIdSet.iterator();
					while (iterator.hasNext()) {
						ArticleIdRecord articleIdRecord = new ArticleIdRecord();
						articleIdRecord.id = iterator.next();
						articleIdRecord.siteId = siteId;
						articleIdRecord.hashCode = (articleIdRecord.id + articleIdRecord.siteId).hashCode();
						Dao<ArticleIdRecord, Integer> newsDao = DaoManager.createDao(connectionSource, ArticleIdRecord.class);
						if (!newsDao.idExists(articleIdRecord.hashCode)) {
							newsDao.create(articleIdRecord);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Images are upserted by url; the article-id keys of the map are not read.
	 */
	public synchronized boolean saveArticleImages(Map<String, List<ImageItem>> articleImages) {
		boolean isSuccess = false;
		if (!articleImages.isEmpty()) {
			try {
				Dao<ImageItem, String> imageDao = DaoManager.createDao(connectionSource, ImageItem.class);
				Set<Entry<String, List<ImageItem>>> entrySet = articleImages.entrySet();
				for (Entry<String, List<ImageItem>> entry : entrySet) {
					List<ImageItem> imageList = entry.getValue();
					for (int index = 0; index < imageList.size(); index++) {
						ImageItem imageItem = imageList.get(index);
						if (imageDao.idExists(imageItem.url)) {
							imageDao.update(imageItem);
						} else {
							imageDao.create(imageItem);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Clears the account table on every non-empty call, so the stored accounts become exactly the
	 * map's values.
	 */
	public synchronized boolean saveFolders(Map<String, SnsAccount> accounts, String userID) {
		boolean isSuccess = false;
		if (!accounts.isEmpty()) {
			try {
				TableUtils.clearTable(connectionSource, SnsAccount.class);
				for (SnsAccount account : accounts.values()) {
					getDao(SnsAccount.class).create(account);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Returns the first stored row, or a new empty UserProfile when the table is empty or the
	 * query fails.
	 */
	public synchronized UserProfile getConfig() {
		UserProfile sysConfig = new UserProfile();
		try {
			List<UserProfile> sysConfigList = getDao(UserProfile.class).queryForAll();
			if (!sysConfigList.isEmpty()) {
				sysConfig = sysConfigList.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sysConfig;
	}

	/**
	 * queryForId returns null when no row has this id, so callers get null in that case and an
	 * empty AppConfig only when the query throws.
	 */
	public synchronized AppConfig getAccount(String userID) {
		AppConfig account = new AppConfig();
		try {
			Dao<AppConfig, String> accountDao = DaoManager.createDao(connectionSource, AppConfig.class);
			account = accountDao.queryForId(userID);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return account;
	}

	public synchronized List<GroupItem> getGroupItems(String userID) {
		List<GroupItem> groupItemList = new ArrayList<GroupItem>();
		try {
			groupItemList = getDao(GroupItem.class).queryForEq("ownUserID",userID);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return groupItemList;
	}

	/**
	 * Keyed by account name; if two accounts share a name, the later row replaces the earlier one.
	 */
	public synchronized Map<String, SnsAccount> getFolders(String userID) {
		Map<String, SnsAccount> accountMap = new HashMap<String, SnsAccount>();
		try {
			List<SnsAccount> accountList = getDao(SnsAccount.class).queryForEq("ownUserID",userID);
			for (int index = 0; index < accountList.size(); index++) {
				SnsAccount account = accountList.get(index);
				accountMap.put(account.name, account);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return accountMap;
	}

	/**
	 * Each subscription gets its Site looked up by siteID and attached if found, then is appended
	 * to the list for its groupID in query order.
	 */
	public synchronized Map<String, List<Subscribe>> getSubscriptionsByGroup(String userID) {
		Map<String, List<Subscribe>> subscribesByGroup = new HashMap<String, List<Subscribe>>();
		try {
			List<Subscribe> subscribeList = getDao(Subscribe.class).queryForEq("ownUserID",userID);
			for (int index = 0; index < subscribeList.size(); index++) {
				Subscribe subscribe = subscribeList.get(index);
				Dao<Site, String> siteDao = DaoManager.createDao(connectionSource, Site.class);
				Site site = siteDao.queryForId(subscribe.siteID);
				if (site != null) {
					subscribe.site = site;
				}
				String groupId = subscribe.groupID;
				if (!subscribesByGroup.containsKey(groupId)) {
					subscribesByGroup.put(groupId, new ArrayList<Subscribe>());
				}
				subscribesByGroup.get(groupId).add(subscribe);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return subscribesByGroup;
	}

	/**
	 * Filters on the userId column; an exception yields the empty list without any log.
	 */
	public synchronized List<FavoriteGroupItem> getFavoriteGroupItems(String id) {
		List<FavoriteGroupItem> allItemList = new ArrayList<FavoriteGroupItem>();
		try {
			Dao<FavoriteGroupItem, String> groupItemDao = getDao(FavoriteGroupItem.class);
			allItemList = groupItemDao.queryForEq("userId", id);
		} catch (SQLException e) {}
		return allItemList;
	}

	// Article ids of each site are kept in descending order
	public synchronized Map<String, Set<String>> getSiteArticleLinks() {
		// Each site gets a TreeSet ordered by ReverseComparator, so equal article ids collapse
		// and, for example, ids "a" and "b" iterate as "b", "a".
		Map<String, Set<String>> links = new HashMap<String, Set<String>>();
		try {
			List<ArticleIdRecord> articleIdRecordList = getDao(ArticleIdRecord.class).queryForAll();
			for (int index = 0; index < articleIdRecordList.size(); index++) {
				ArticleIdRecord articleIdRecord = articleIdRecordList.get(index);
				if (!links.containsKey(articleIdRecord.siteId)) {
					links.put(articleIdRecord.siteId, new TreeSet<String>(new ReverseComparator()));
				}
				links.get(articleIdRecord.siteId).add(articleIdRecord.id);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return links;
	}

	public synchronized Map<String, NewsSummary> getNewsSummaries() {
		Map<String, NewsSummary> newsSummary = new HashMap<String, NewsSummary>();
		try {
			Dao<NewsSummary, String> newsSummaryDao = getDao(NewsSummary.class);
			List<NewsSummary> newsSummaries = newsSummaryDao.queryForAll();
			for (int index = 0; index < newsSummaries.size(); index++) {
				NewsSummary summary = newsSummaries.get(index);
				// Read articles are also marked as displayed read, so in-memory state starts
				// consistent with the stored flag.
				if (summary.isRead) {
					summary.isDisplayRead = true;
				}
				newsSummary.put(summary._id, summary);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return newsSummary;
	}

	/**
	 * Groups image rows by articleId, keeping query order within each article's list.
	 */
	public synchronized Map<String, List<ImageItem>> getArticleImages(){
		Map<String, List<ImageItem>> articleImages = new HashMap<String,List<ImageItem>>();
		try {
			List<ImageItem> imageItemList = getDao(ImageItem.class).queryForAll();
			for (int index = 0; index < imageItemList.size(); index++) {
				ImageItem imageItem = imageItemList.get(index);
				if (!articleImages.containsKey(imageItem.articleId)) {
					articleImages.put(imageItem.articleId, new ArrayList<ImageItem>());
				}
				articleImages.get(imageItem.articleId).add(imageItem);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return articleImages;
	}

	/**
	 * Deletes by primary key only; the user id plays no part, and failures are swallowed without a
	 * log.
	 */
	public synchronized boolean deleteSubscriptions(List<Subscribe> subscriptions, String userID) {
		try {
			Dao<Subscribe, String> subscribeDao = DaoManager.createDao(connectionSource,Subscribe.class);
			List<String> subscribeIdList = new ArrayList<String>();
			for (int i = 0; i < subscriptions.size(); i++) {
				subscribeIdList.add(subscriptions.get(i)._id);
			}
			subscribeDao.deleteIds(subscribeIdList);
		} catch (SQLException e) {}
		return true;
	}

	/**
	 * ORMLite deletes an object by its id field, so only groupId selects the row; ownUserID is set
	 * but not used as a filter.
	 */
	public synchronized boolean deleteGroupItem(String groupId, String userID) {
		try {
			GroupItem groupItem = new GroupItem();
			groupItem.ownUserID = userID;
			groupItem._id = groupId;
			Dao<GroupItem, String> groupItemDao = getDao(GroupItem.class);
			groupItemDao.delete(groupItem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	public synchronized boolean deleteFavoriteGroupItem(String groupId, String userID) {
		try {
			FavoriteGroupItem groupItem = new FavoriteGroupItem();
			groupItem.userId = userID;
			groupItem._id = groupId;
			Dao<FavoriteGroupItem, String> groupItemDao = getDao(FavoriteGroupItem.class);
			groupItemDao.delete(groupItem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Order matters: deleteImageCaches reads the ImageItem rows to learn which URLs to evict, so
	 * it must run before deleteArticleImages removes those rows.
	 */
	public synchronized boolean cleanExpired(String userID, long expired) {
		List<String> articleIds = findExpiredIds(expired);
		deleteCachedFiles(articleIds);
		deleteNewsSummaries(articleIds);
		deleteImageCaches(articleIds);
		deleteArticleImages(articleIds);
		deleteSiteArticleLinks(articleIds);
		return true;
	}

	/**
	 * Not synchronized; it only touches files. The result of File.delete is ignored, so missing
	 * files are no problem.
	 */
	public boolean deleteCachedFiles(List<String> articleIds) {
		for (int index = 0; index < articleIds.size(); index++) {
			String id = articleIds.get(index);
			String cacheFile = FileUtils.getCacheFile(application.getApplicationContext(), id);
			new File(cacheFile).delete();
		}
		return true;
	}

	public synchronized boolean deleteNewsSummaries(List<String> articleIds) {
		try {
			Dao<NewsSummary, String> newsSummaryDao = DaoManager.createDao(connectionSource,NewsSummary.class);
			newsSummaryDao.deleteIds(articleIds);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Matches on article id alone, so an article's link records are removed for every site that
	 * lists it.
	 */
	public synchronized boolean deleteSiteArticleLinks(List<String> articleIds) {
		try {
			Dao<ArticleIdRecord, Integer> articleIdDao = getDao(ArticleIdRecord.class);
			for (int index = 0; index < articleIds.size(); index++) {
				Map<String, Object> fieldValues = new HashMap<String, Object>();
				fieldValues.put("id", articleIds.get(index));
				List<ArticleIdRecord> records = articleIdDao.queryForFieldValues(fieldValues);
				if (!records.isEmpty()) {
					articleIdDao.delete(records);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Collects the image rows of all given articles first and deletes them in one call.
	 */
	public synchronized boolean deleteArticleImages(List<String> articleIds) {
		try {
			Dao<ImageItem, String> imageDao = getDao(ImageItem.class);
			List<ImageItem> articleImages = new ArrayList<ImageItem>();
			for (int index = 0; index < articleIds.size(); index++) {
				String id = articleIds.get(index);
				articleImages.addAll(imageDao.queryForEq("articleId", id));
			}
			imageDao.delete(articleImages);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Selects articles created before the cutoff that are not favorites; with expired = 1000, a
	 * row with createAt 999 and isFavorite 0 is chosen, while createAt 1000 is kept. Every column
	 * value of every result row is added, which here is just the _id.
	 */
	private synchronized List<String> findExpiredIds(long expired) {
		List<String> ids = new ArrayList<String>();
		try {
			String stmt = String.format("select _id from article where createAt < %d and isFavorite = 0",expired);
			GenericRawResults<String[]> results = getDao(NewsSummary.class).queryRaw(stmt);
			for (String[] currentId : results.getResults()) {
				for (int i = 0; i < currentId.length; i++) {
					ids.add(currentId[i]);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ids;
	}
	
	/**
	 * Scans every stored image and, for those belonging to the given articles, evicts the full,
	 * origin and thumbnail URLs from the image loader's disk cache. articleIds.contains is a
	 * linear search per image.
	 */
	private void deleteImageCaches(List<String> articleIds) {
		try {
			List<ImageItem> imageItemList = getDao(ImageItem.class).queryForAll();
			for (int index = 0; index < imageItemList.size(); index++) {
				ImageItem item = imageItemList.get(index);
				String thumbnailUrl = ImageUtils.getThumbnailUrl(item);
				if (articleIds.contains(item.articleId)) {
					ImageLoader.getInstance().getDiskCache().remove(item.url);
					ImageLoader.getInstance().getDiskCache().remove(item.originUrl);
					ImageLoader.getInstance().getDiskCache().remove(thumbnailUrl);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	

}

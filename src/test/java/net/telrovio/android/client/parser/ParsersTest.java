/*
 * Feeds each parser a body written with single quotes and checks what it leaves in
 * HandledResult.obj. It covers the fields a full body fills, and a null result for text that is
 * not JSON or lacks what the parser needs. For several parsers, fields read before a missing key
 * are kept while later ones stay null.
 */
package net.telrovio.android.client.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import net.telrovio.android.client.bean.Author;
import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.bean.CommentPage;
import net.telrovio.android.client.bean.FeedPage;
import net.telrovio.android.client.bean.PhotoInfo;
import net.telrovio.android.client.bean.TopicDetail;
import net.telrovio.android.client.bean.TopicPage;
import net.telrovio.android.client.bean.VersionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers on the bodies that the operations hand them as streams. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * Single quotes become double quotes so bodies can be written without escapes; a body
	 * therefore can't hold a literal apostrophe.
	 */
	private static HandledResult parse(Handleable parser, String json) {
		return parser.handle(new ByteArrayInputStream(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)),
				new Bundle(), null);
	}

	private static Object obj(Handleable parser, String json) {
		// Throws NullPointerException when the parser gives no result, so it is used only for
		// bodies expected to parse.
		return parse(parser, json).obj;
	}

	@Test
	public void loginParserTurnsItsJsonIntoItsResult() {
		// LOGIN, NAME, BLOGURL and WRONGNUM land in title, url, thumbUrl and count, and the
		// newline between members must be skipped.
		PhotoInfo info = (PhotoInfo) obj(new LoginParser(),
				"{'LOGIN':'true',\n'NAME':'Amar','BLOGURL':'amar','WRONGNUM':2}");
		assertEquals("true", info.title);
		assertEquals("Amar", info.url);
		assertEquals("amar", info.thumbUrl);
		assertEquals(2, info.count);
	}

	@Test
	public void brokenBodiesGiveNoResult() {
		String broken = "500 Internal Server Error";
		// Plain text: each parser returns null rather than throwing.
		assertNull(parse(new ArticleContentParser(), broken));
		assertNull(parse(new CategoryParser(), broken));
		assertNull(parse(new CommentParser(), broken));
		assertNull(parse(new TitleParser(), broken));
		assertNull(parse(new VersionParser(), broken));
		// Well-formed JSON is not enough: these two bodies also give null.
		assertNull(parse(new CommentParser(), "{'LEAVEWORDS':[]}"));
		assertNull(parse(new TitleParser(), "{'TOTAL':1,'ARTICLES':[{'ID':'1','TITLE':'t'}]}"));
	}

	@Test
	public void partialBodiesKeepWhatWasReadBeforeTheGap() {
		// The body has no birthday field: blogHayig, read before that gap, is kept, while sex
		// stays null although SEX is in the body.
		BlogUser detail = (BlogUser) obj(new UserDetailParser(),
				"{'BLOGNAME':'b','NAME':'n','BLOGURL':'u','PHOTOURL':'p','BLOGHAYIG':'h','SEX':'male'}");
		assertEquals("h", detail.blogHayig);
		assertNull(detail.birthday);
		assertNull(detail.sex);

		// ARTICLESUM holds 'many', not a number; the user, read ahead of it, is kept, and replies
		// and likes stay null.
		TopicDetail home = (TopicDetail) obj(new UserHomeParser(), "{'USER':{'BLOGNAME':'b','NAME':'n','SEX':'s',"
				+ "'BLOGURL':'u','PHOTOURL':'p'},'ARTICLETYPE':[{'ID':'1','NAME':'News','ARTICLESUM':'many'}],"
				+ "'READUSER':[]}");
		assertEquals("n", home.user.name);
		assertNull(home.replies);
		assertNull(home.likes);

		// ARTICLETYPE is an object here and the body has no PAGE: TOTAL is kept, pageNo stays 0
		// and entries stays null.
		TopicPage list = (TopicPage) obj(new UserArticleListParser(), "{'USER':{'BLOGNAME':'b','NAME':'n',"
				+ "'SEX':'s','BLOGURL':'u','PHOTOURL':'p'},'ARTICLETYPE':{'ID':'1','NAME':'News'},'TOTAL':45,"
				+ "'ARTICLES':[]}");
		assertEquals(45, list.totalCount);
		assertEquals(0, list.pageNo);
		assertNull(list.entries);

		// The total is kept while items stays null.
		CommentPage bloggers = (CommentPage) obj(new RecommendUserParser(), "{'TOTAL':1,'BLOGS':[{'ID':'101',"
				+ "'PHOTOURL':'p','NAME':'n','BLOGURL':'u','ACTIVE':'1','SEX':'s'}]}");
		assertEquals(1, bloggers.total);
		assertNull(bloggers.items);

		// Here the list is filled, while the empty POSTER object leaves author.name null.
		FeedPage articles = (FeedPage) obj(new RecommendArticlesParser(), "{'TOTAL':27,'ARTICLES':[{'ID':'1',"
				+ "'TITLE':'t','ARTICLEID':'1','NAME':'n','BLOGURL':'u','ACTIVE':'1'}],'POSTER':{}}");
		assertEquals(27, articles.total);
		assertEquals(1, articles.items.size());
		assertNull(articles.author.name);

		// An ID alone: it lands in name, and homeUrl stays null.
		Author poster = (Author) obj(new PosterParser(), "{'ID':'7001'}");
		assertEquals("7001", poster.name);
		assertNull(poster.homeUrl);
	}

	@Test
	public void versionAnswersNeedTheirFieldsOnlyWhenAnUpdateIsOffered() {
		// When no update is offered, the one key is a full answer.
		assertFalse(((VersionBean) obj(new VersionParser(), "{'ISNEWVERSIONAVAILABLE':false}")).newVersionAvailable);
		// An offered update whose body lacks ISMUSTUPGRADE gives no result.
		assertNull(parse(new VersionParser(), "{'ISNEWVERSIONAVAILABLE':true,'VERSION':'2','DOWNURL':'d',"
				+ "'DESCRIPTION':'x','IMPORTDATE':'2014-01-01'}"));
	}
}

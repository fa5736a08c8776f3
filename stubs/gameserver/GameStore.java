// Stands in for the game's server (the app's ApiClient talks to it): the in-memory data and the
// game rules, seeded with fights, boxers, question categories and a few players.
package gameserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Players, tokens, challenges and predictions live here. Each call of the app that GameServer routes
 * is answered by one method here, which returns the reply the server sends; GameServer holds the
 * store's lock while it calls.
 */
final class GameStore {

    static final int START_COINS = 500;
    static final int QUESTIONS_PER_CHALLENGE = 5;

    /** The app reads fight dates as local time in this form (it drops the trailing Z). */
    static final DateTimeFormatter FIGHT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    static final class Player {
        String id, name, lastName, email, password, facebookUserId, twitterUserId, image, deviceToken;
        int coins = START_COINS, powerUpsUsed, invites, cancels, challengePublishes, predictionPublishes;
        boolean tutorialDone;
    }

    static final class Boxer {
        String id, name, lastName, nickName, height, weight;
        int won, lost, koWon, koLost;
        String[][] titles;
    }

    /** A boxer, round (0 = draw) and KO/KOT: a player's pick, or a fight's result. */
    static final class Pick {
        String boxerId;
        int round;
        boolean ko, kot;

        Pick(String boxerId, int round, boolean ko, boolean kot) {
            this.boxerId = boxerId;
            this.round = round;
            this.ko = ko;
            this.kot = kot;
        }
    }

    static final class Fight {
        String id, name;
        LocalDateTime date;
        boolean highLight;
        Boxer boxerOne, boxerTwo;
        Pick result;
    }

    static final class Question {
        String id, text;
        String[] answers;
        int correct;
    }

    static final class Category {
        String id, name;
        List<Question> questions = new ArrayList<>();
    }

    static final class Side {
        boolean saved;
        int correct;
        String coinsWon;
    }

    static final class Challenge {
        String id;
        Player owner, rival;
        Category category;
        int bet;
        List<Question> questions;
        Side ownerSide = new Side(), rivalSide = new Side();
        boolean cancelled;

        boolean finished() {
            return ownerSide.saved && rivalSide.saved;
        }
    }

    static final class Prediction {
        String id;
        Fight fight;
        Player owner, rival;
        Pick ownerPick, rivalPick;
        boolean cancelled;
    }

    /** Results of one player, computed from the stored challenges and predictions. */
    static final class Stats {
        int challengesWon, challengesLost, challengesTied, predictionsWon, predictionsLost;
        Map<Category, int[]> byCategory = new LinkedHashMap<>(); // {won, played}
    }

    final String base;
    final Random random = new Random();
    final Map<String, Player> players = new LinkedHashMap<>();
    final Map<String, Player> tokens = new HashMap<>();
    final Map<String, Boxer> boxers = new LinkedHashMap<>();
    final Map<String, Fight> fights = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Question> questions = new HashMap<>();
    final Map<String, Challenge> challenges = new LinkedHashMap<>();
    final Map<String, Prediction> predictions = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    int lastId;

    GameStore(String base) {
        this.base = base;
        seed();
    }

    // ---- players -------------------------------------------------------------------------------

    Reply registerEmail(String userName, String userLastName, String password, String email, String image) {
        if (blank(userName) || blank(password) || blank(email)) {
            return word("errorRegisteringUser");
        }
        for (Player p : players.values()) {
            if (email.equalsIgnoreCase(p.email)) {
                return word("userAlreadyExist");
            }
        }
        Player p = newPlayer(userName, userLastName, email, image);
        p.password = password;
        return ok(map("tokenAuthorization", issueToken(p)));
    }

    Reply registerFacebook(String userName, String userLastName, String facebookUserId, String image, String email) {
        if (blank(userName) || blank(facebookUserId)) {
            return word("errorRegisteringUser");
        }
        if (byFacebook(facebookUserId) != null) {
            return word("userAlreadyExist");
        }
        Player p = newPlayer(userName, userLastName, email, image);
        p.facebookUserId = facebookUserId;
        return ok(map("tokenAuthorization", issueToken(p)));
    }

    Reply registerTwitter(String userName, String userLastName, String twitterUserId, String image, String email) {
        if (blank(userName) || blank(twitterUserId)) {
            return word("errorRegisteringUser");
        }
        if (byTwitter(twitterUserId) != null) {
            return word("userAlreadyExist");
        }
        Player p = newPlayer(userName, userLastName, email, image);
        p.twitterUserId = twitterUserId;
        return ok(map("tokenAuthorization", issueToken(p)));
    }

    Reply loginEmail(String email, String password) {
        for (Player p : players.values()) {
            if (email != null && email.equalsIgnoreCase(p.email) && p.password != null && p.password.equalsIgnoreCase(password)) {
                return login(p);
            }
        }
        return word("invalidCredentials");
    }

    Reply loginFacebook(String facebookUserId) {
        Player p = byFacebook(facebookUserId);
        return p == null ? word("invalidCredentials") : login(p);
    }

    Reply loginTwitter(String twitterUserId) {
        Player p = byTwitter(twitterUserId);
        return p == null ? word("invalidCredentials") : login(p);
    }

    Reply recoverPassword(String email) {
        for (Player p : players.values()) {
            if (!blank(email) && email.equalsIgnoreCase(p.email)) {
                return word("successful");
            }
        }
        return word("generalError");
    }

    Reply logout(String token) {
        tokens.remove(token);
        return word("successful");
    }

    Reply tutorialEnded(Player p) {
        p.tutorialDone = true;
        return word("successful");
    }

    Reply tokenDeviceRegistration(Player p, String deviceToken) {
        if (blank(deviceToken)) {
            return word("generalError");
        }
        p.deviceToken = deviceToken;
        return word("successful");
    }

    Reply invite(Player p) {
        p.invites++;
        return word("successful");
    }

    Reply publishChallenge(Player p) {
        p.challengePublishes++;
        return word("successful");
    }

    Reply publishPrediction(Player p) {
        p.predictionPublishes++;
        return word("successful");
    }

    /** Stores an uploaded picture and answers its URL on this server (the picture of no one yet). */
    Reply uploadImage(String fileName, byte[] data) {
        if (data == null || data.length == 0) {
            return word("generalError");
        }
        String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase(Locale.US) : ".png";
        String name = "upload-" + (++lastId) + ext;
        uploads.put(name, data);
        return ok(map("image", base + "images/" + name));
    }

    Reply spendCoins(Player p, int amount) {
        p.coins = Math.max(0, p.coins - amount);
        return ok(map("coins", p.coins));
    }

    Reply userInfo(Player p) {
        Stats s = stats(p);
        List<Object> perCategory = new ArrayList<>();
        for (Category c : categories.values()) {
            int[] wp = s.byCategory.get(c);
            double percent = wp == null || wp[1] == 0 ? 0 : wp[0] * 100.0 / wp[1];
            perCategory.add(map("categoryName", c.name, "categoryPercent", String.format(Locale.US, "%.1f", percent)));
        }
        return ok(map("achievements", achievements(p, s), "coins", p.coins, "image", p.image,
                "powerUpsUsed", p.powerUpsUsed, "predictionsWon", s.predictionsWon, "predictionsLost", s.predictionsLost,
                "challengesLost", s.challengesLost, "challengesTied", s.challengesTied, "challengesWon", s.challengesWon,
                "categoryChallengeStats", perCategory));
    }

    Reply parameters() {
        return ok(Arrays.asList(map("name", "logo", "value", base + "images/logo.png"),
                map("name", "background", "value", base + "images/background.png")));
    }

    /** Players registered through Facebook, other than the caller; for a fight, those not yet in a
     * prediction with the caller on it. */
    Reply facebookUsers(Player p, String fightId) {
        List<Object> list = new ArrayList<>();
        for (Player o : players.values()) {
            if (o != p && o.facebookUserId != null && (fightId == null || predictionOf(p, o, fightId) == null)) {
                list.add(map("id", o.id, "userName", o.name, "userlastName", o.lastName, "image", o.image,
                        "level", level(o), "facebookUserId", o.facebookUserId));
            }
        }
        return ok(list);
    }

    /** Another player at random; for a fight, one who holds no live prediction on it yet. */
    Reply randomUser(Player p, String fightId) {
        List<Player> pool = new ArrayList<>();
        for (Player o : players.values()) {
            if (o != p && (fightId == null || predictionOf(o, null, fightId) == null)) {
                pool.add(o);
            }
        }
        if (pool.isEmpty()) {
            return fail(404, "generalError");
        }
        Player o = pool.get(random.nextInt(pool.size()));
        return ok(map("image", o.image, "name", o.name, "lastName", o.lastName, "id", o.id, "level", level(o)));
    }

    // ---- challenges ----------------------------------------------------------------------------

    Reply categoriesFeed() {
        List<Object> list = new ArrayList<>();
        for (Category c : categories.values()) {
            list.add(map("_id", c.id, "value", c.name));
        }
        return ok(list);
    }

    /** The bet is not taken here: the app charges it with spend-coins after saving its answers. */
    Reply newChallenge(Player p, String opponentId, String categoryId, String bet) {
        Player rival = players.get(opponentId);
        Category category = categories.get(categoryId);
        int amount = parseInt(bet, -1);
        if (rival == null || rival == p || category == null || amount < 0) {
            return fail(400, "generalError");
        }
        Challenge c = new Challenge();
        c.id = "ch" + (++lastId);
        c.owner = p;
        c.rival = rival;
        c.category = category;
        c.bet = amount;
        List<Question> pool = new ArrayList<>(category.questions);
        Collections.shuffle(pool, random);
        c.questions = new ArrayList<>(pool.subList(0, QUESTIONS_PER_CHALLENGE));
        challenges.put(c.id, c);
        return ok(questionsOf(c));
    }

    /** The challenged player fetches the same five questions. */
    Reply completeChallenge(Player p, String challengeId) {
        Challenge c = challenges.get(challengeId);
        if (c == null || c.cancelled || c.rival != p || !c.ownerSide.saved || c.rivalSide.saved) {
            return fail(400, "generalError");
        }
        return ok(questionsOf(c));
    }

    Reply saveResponses(Player p, String challengeId, int powerUpsUsed, List<String[]> responses) {
        Challenge c = challenges.get(challengeId);
        if (c == null || c.cancelled || (c.owner != p && c.rival != p)) {
            return fail(400, "generalError");
        }
        Side side = c.owner == p ? c.ownerSide : c.rivalSide;
        if (side.saved || (c.rival == p && !c.ownerSide.saved)) {
            return fail(400, "generalError");
        }
        side.saved = true;
        for (String[] r : responses) {
            Question q = questions.get(r[0]);
            if (q != null && c.questions.contains(q) && String.valueOf(q.correct).equals(r[1])) {
                side.correct++;
            }
        }
        p.powerUpsUsed += Math.max(0, powerUpsUsed);
        if (c.finished()) {
            settle(c);
        }
        Side other = c.owner == p ? c.rivalSide : c.ownerSide;
        return ok(map("challengeId", c.id, "you", map("correctAnswers", side.correct, "coinsWon", side.coinsWon),
                "opponent", map("correctAnswers", other.correct, "coinsWon", other.coinsWon)));
    }

    /** Either player may cancel an unfinished challenge; the bets already paid go back. */
    Reply cancelChallenge(Player p, String challengeId) {
        Challenge c = challenges.get(challengeId);
        if (c == null || (c.owner != p && c.rival != p) || c.finished()) {
            return word("generalError");
        }
        if (!c.cancelled) {
            c.cancelled = true;
            p.cancels++;
            if (c.ownerSide.saved) {
                c.owner.coins += c.bet;
            }
        }
        return word("successful");
    }

    /** The caller's challenges; the challenged player sees one once its maker has answered. */
    Reply challengesFeed(Player p) {
        List<Object> list = new ArrayList<>();
        for (Challenge c : challenges.values()) {
            if (c.cancelled || !(c.owner == p || (c.rival == p && c.ownerSide.saved))) {
                continue;
            }
            Side mine = c.owner == p ? c.ownerSide : c.rivalSide;
            Side theirs = c.owner == p ? c.rivalSide : c.ownerSide;
            Player o = c.owner == p ? c.rival : c.owner;
            list.add(map("challengeId", c.id, "bet", c.bet,
                    "you", mine.saved ? map("coinsWon", mine.coinsWon) : null,
                    "opponent", map("image", o.image, "name", o.name, "lastName", o.lastName, "id", o.id,
                            "coinsWon", theirs.coinsWon, "level", level(o), "correctAnswers", theirs.correct)));
        }
        return ok(list);
    }

    Reply challengeRanking(Player p) {
        List<Object[]> rows = new ArrayList<>();
        for (Player o : players.values()) {
            Stats s = stats(o);
            if (s.challengesWon + s.challengesLost + s.challengesTied > 0) {
                rows.add(new Object[]{o, s.challengesWon});
            }
        }
        return ranking(p, rows, "totalChallengesWon");
    }

    // ---- predictions ---------------------------------------------------------------------------

    Reply predictionsFeed(Player p) {
        List<Fight> sorted = new ArrayList<>(fights.values());
        sorted.sort((a, b) -> a.date.compareTo(b.date));
        List<Object> list = new ArrayList<>();
        for (Fight f : sorted) {
            Prediction pr = null;
            for (Prediction x : predictions.values()) {
                if (!x.cancelled && x.fight == f && (x.owner == p || x.rival == p)) {
                    pr = x;
                }
            }
            Object prediction = null;
            if (pr != null) {
                boolean mine = pr.owner == p;
                Player o = mine ? pr.rival : pr.owner;
                Pick myPick = mine ? pr.ownerPick : pr.rivalPick;
                Pick theirPick = mine ? pr.rivalPick : pr.ownerPick;
                prediction = map("id", pr.id, "prediction", true,
                        "you", myPick == null ? null : side(myPick, winner(pr, p), p),
                        "opponent", side(theirPick, winner(pr, o), o));
            }
            list.add(map("fightName", f.name, "date", f.date.format(FIGHT_DATE), "fightId", f.id, "highLight", f.highLight,
                    "boxerOne", boxer(f.boxerOne), "boxerTwo", boxer(f.boxerTwo), "prediction", prediction));
        }
        return ok(list);
    }

    Reply newPrediction(Player p, String fightId, String opponentId, String boxerId, String round, String ko, String kot) {
        Fight f = fights.get(fightId);
        Player rival = players.get(opponentId);
        if (f == null || rival == null || rival == p || !fighterOf(f, boxerId) || predictionOf(p, null, fightId) != null) {
            return word("generalError");
        }
        Prediction pr = new Prediction();
        pr.id = "pr" + (++lastId);
        pr.fight = f;
        pr.owner = p;
        pr.rival = rival;
        pr.ownerPick = new Pick(boxerId, parseInt(round, 0), Boolean.parseBoolean(ko), Boolean.parseBoolean(kot));
        predictions.put(pr.id, pr);
        return ok(map("message", "successful", "predictionId", pr.id));
    }

    /** The challenged player answers a prediction. */
    Reply savePrediction(Player p, String predictionId, String boxerId, String round, String ko, String kot) {
        Prediction pr = predictions.get(predictionId);
        if (pr == null || pr.cancelled || pr.rival != p || pr.rivalPick != null || !fighterOf(pr.fight, boxerId)) {
            return word("generalError");
        }
        pr.rivalPick = new Pick(boxerId, parseInt(round, 0), Boolean.parseBoolean(ko), Boolean.parseBoolean(kot));
        return ok(map("message", "successful", "predictionId", pr.id));
    }

    Reply cancelPrediction(Player p, String predictionId) {
        Prediction pr = predictions.get(predictionId);
        if (pr == null || (pr.owner != p && pr.rival != p)) {
            return word("generalError");
        }
        if (!pr.cancelled) {
            pr.cancelled = true;
            p.cancels++;
        }
        return word("successful");
    }

    Reply predictionRanking(Player p) {
        List<Object[]> rows = new ArrayList<>();
        for (Player o : players.values()) {
            Stats s = stats(o);
            if (s.predictionsWon + s.predictionsLost > 0) {
                rows.add(new Object[]{o, s.predictionsWon});
            }
        }
        return ranking(p, rows, "totalPredictionsWon");
    }

    Reply boxerDataSheet(String boxerId) {
        Boxer b = boxers.get(boxerId);
        if (b == null) {
            return fail(404, "generalError");
        }
        List<Object> titles = new ArrayList<>();
        for (String[] t : b.titles) {
            titles.add(map("year", t[0], "name", t[1]));
        }
        return ok(map("lastName", b.lastName, "height", b.height, "weight", b.weight,
                "fightsStats", map("won", String.valueOf(b.won), "losses", String.valueOf(b.lost)),
                "koStats", map("won", String.valueOf(b.koWon), "losses", String.valueOf(b.koLost)),
                "titlesStats", titles));
    }

    // ---- rules ---------------------------------------------------------------------------------

    Player byToken(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") ? tokens.get(authorization.substring(7)) : null;
    }

    /** Winner takes both bets, a tie gives each bet back, the loser gets nothing. */
    private void settle(Challenge c) {
        int o = c.ownerSide.correct, r = c.rivalSide.correct;
        int ownerWins = o > r ? 2 * c.bet : o == r ? c.bet : 0;
        int rivalWins = r > o ? 2 * c.bet : o == r ? c.bet : 0;
        c.ownerSide.coinsWon = String.valueOf(ownerWins);
        c.rivalSide.coinsWon = String.valueOf(rivalWins);
        c.owner.coins += ownerWins;
        c.rival.coins += rivalWins;
    }

    /**
     * Once the fight has a result and both have picked: the better pick wins (right boxer, then
     * right method, then the nearer round); on a full tie the maker of the prediction wins.
     */
    private boolean winner(Prediction pr, Player who) {
        Pick result = pr.fight.result;
        if (result == null || pr.ownerPick == null || pr.rivalPick == null) {
            return false;
        }
        int o = score(pr.ownerPick, result), r = score(pr.rivalPick, result);
        return who == pr.owner ? o >= r : r > o;
    }

    private static int score(Pick pick, Pick result) {
        int s = pick.boxerId.equals(result.boxerId) ? 1000 : 0;
        s += pick.ko == result.ko && pick.kot == result.kot ? 100 : 0;
        return s + 12 - Math.abs(pick.round - result.round);
    }

    private Stats stats(Player p) {
        Stats s = new Stats();
        for (Challenge c : challenges.values()) {
            if (c.cancelled || !c.finished() || (c.owner != p && c.rival != p)) {
                continue;
            }
            int mine = (c.owner == p ? c.ownerSide : c.rivalSide).correct;
            int theirs = (c.owner == p ? c.rivalSide : c.ownerSide).correct;
            int[] wp = s.byCategory.computeIfAbsent(c.category, k -> new int[2]);
            wp[1]++;
            if (mine > theirs) {
                s.challengesWon++;
                wp[0]++;
            } else if (mine < theirs) {
                s.challengesLost++;
            } else {
                s.challengesTied++;
            }
        }
        for (Prediction pr : predictions.values()) {
            if (!pr.cancelled && pr.fight.result != null && pr.rivalPick != null && (pr.owner == p || pr.rival == p)) {
                if (winner(pr, p)) {
                    s.predictionsWon++;
                } else {
                    s.predictionsLost++;
                }
            }
        }
        return s;
    }

    private int level(Player p) {
        Stats s = stats(p);
        return 1 + (s.challengesWon + s.predictionsWon) / 3;
    }

    /** The ids ("0".."30") of HomeActivity's achievement list whose condition this server sees. */
    private List<String> achievements(Player p, Stats s) {
        int historia = categoryWins(s, "Historia"), curiosidades = categoryWins(s, "Curiosidades"), tecnica = categoryWins(s, "Técnica");
        boolean[] earned = new boolean[31];
        earned[0] = p.tutorialDone;
        earned[2] = s.challengesWon >= 1;
        earned[3] = s.predictionsWon >= 1;
        earned[4] = p.invites >= 1;
        earned[5] = p.predictionPublishes >= 1;
        earned[6] = p.cancels >= 1;
        earned[7] = p.invites >= 10;
        earned[8] = p.powerUpsUsed >= 1;
        earned[9] = s.challengesWon >= 20;
        earned[10] = s.predictionsWon >= 15;
        earned[12] = p.challengePublishes >= 1;
        earned[13] = historia >= 20;
        earned[14] = p.powerUpsUsed >= 10;
        earned[15] = s.challengesWon >= 45;
        earned[16] = s.predictionsWon >= 25;
        earned[19] = curiosidades >= 30;
        earned[20] = s.challengesWon >= 69;
        earned[21] = s.predictionsWon >= 35;
        earned[24] = p.challengePublishes >= 10;
        earned[25] = tecnica >= 40;
        earned[26] = p.powerUpsUsed >= 30;
        earned[27] = s.challengesWon >= 98;
        earned[28] = s.predictionsWon >= 45;
        earned[30] = p.challengePublishes >= 25;
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < earned.length; i++) {
            if (earned[i]) {
                ids.add(String.valueOf(i));
            }
        }
        return ids;
    }

    private static int categoryWins(Stats s, String name) {
        for (Map.Entry<Category, int[]> e : s.byCategory.entrySet()) {
            if (e.getKey().name.equals(name)) {
                return e.getValue()[0];
            }
        }
        return 0;
    }

    /**
     * Players with results, most wins first, and the caller's row; a caller without results gets
     * the shape whose userPosition is a plain string, which the app's ranking model can't read.
     */
    private Reply ranking(Player p, List<Object[]> rows, String wonKey) {
        rows.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
        List<Object> list = new ArrayList<>();
        Object me = "noRanking";
        for (int i = 0; i < rows.size(); i++) {
            Player o = (Player) rows.get(i)[0];
            Object row = map("position", i + 1, "image", o.image, "name", o.name, "lastName", o.lastName, wonKey, rows.get(i)[1]);
            list.add(row);
            if (o == p) {
                me = row;
            }
        }
        return ok(map("userPosition", me, "userList", list));
    }

    private Map<String, Object> questionsOf(Challenge c) {
        List<Object> list = new ArrayList<>();
        for (Question q : c.questions) {
            List<Object> answers = new ArrayList<>();
            for (String a : q.answers) {
                answers.add(map("value", a));
            }
            list.add(map("questionId", q.id, "value", q.text, "correctAnswer", q.correct, "answers", answers));
        }
        return map("challengeId", c.id, "questions", list);
    }

    private Map<String, Object> side(Pick pick, boolean winner, Player who) {
        return map("boxerId", pick == null ? null : pick.boxerId, "round", pick == null ? 0 : pick.round,
                "KO", pick != null && pick.ko, "KOT", pick != null && pick.kot, "winner", winner,
                "opponentData", map("image", who.image, "name", who.name, "lastName", who.lastName, "level", String.valueOf(level(who))));
    }

    private Map<String, Object> boxer(Boxer b) {
        return map("id", b.id, "name", b.name, "lastName", b.lastName, "nickName", b.nickName,
                "smallImage", base + "images/boxer-" + b.id + "-small.png", "largeImage", base + "images/boxer-" + b.id + "-large.png");
    }

    private Prediction predictionOf(Player p, Player other, String fightId) {
        for (Prediction pr : predictions.values()) {
            if (!pr.cancelled && pr.fight.id.equals(fightId) && (pr.owner == p || pr.rival == p)
                    && (other == null || pr.owner == other || pr.rival == other)) {
                return pr;
            }
        }
        return null;
    }

    private static boolean fighterOf(Fight f, String boxerId) {
        return f.boxerOne.id.equals(boxerId) || f.boxerTwo.id.equals(boxerId);
    }

    private Player newPlayer(String name, String lastName, String email, String image) {
        Player p = new Player();
        p.id = "u" + (++lastId);
        p.name = name;
        p.lastName = lastName == null ? "" : lastName;
        p.email = email == null ? "" : email;
        p.image = blank(image) ? base + "images/player-" + p.id + ".png" : image;
        players.put(p.id, p);
        return p;
    }

    private String issueToken(Player p) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, p);
        return token;
    }

    private Reply login(Player p) {
        return ok(map("name", p.name, "lastName", p.lastName, "image", p.image, "tokenAuthorization", issueToken(p)));
    }

    private Player byFacebook(String id) {
        for (Player p : players.values()) {
            if (id != null && id.equals(p.facebookUserId)) {
                return p;
            }
        }
        return null;
    }

    private Player byTwitter(String id) {
        for (Player p : players.values()) {
            if (id != null && id.equals(p.twitterUserId)) {
                return p;
            }
        }
        return null;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static Reply ok(Object body) {
        return new Reply(200, body);
    }

    /** The app's raw-body callers look for these words: successful, generalError, ... */
    static Reply word(String word) {
        return new Reply(200, map("message", word));
    }

    static Reply fail(int status, String word) {
        return new Reply(status, map("message", word));
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- seed data -----------------------------------------------------------------------------

    private void seed() {
        Boxer b1 = boxer("b1", "Rodrigo", "Salcedo", "El Tornado", "175", "66.7", 30, 2, 22, 1,
                new String[][]{{"2024", "Campeón mundial peso wélter"}, {"2021", "Campeón latino peso wélter"}});
        Boxer b2 = boxer("b2", "Iván", "Kovač", "El Muro", "180", "66.5", 27, 3, 18, 2,
                new String[][]{{"2023", "Campeón europeo peso wélter"}});
        Boxer b3 = boxer("b3", "Marcos", "Villalba", "Martillo", "183", "79.3", 24, 1, 19, 0,
                new String[][]{{"2022", "Campeón mundial peso semipesado"}, {"2019", "Campeón nacional peso semipesado"}});
        Boxer b4 = boxer("b4", "Thomas", "Reid", "Flash", "185", "79.0", 21, 4, 12, 3,
                new String[][]{{"2020", "Campeón norteamericano peso semipesado"}});
        Boxer b5 = boxer("b5", "Andrés", "Quintero", "Dinamita", "170", "61.2", 35, 5, 25, 2,
                new String[][]{{"2019", "Campeón mundial peso ligero"}, {"2016", "Campeón panamericano peso ligero"}});
        Boxer b6 = boxer("b6", "Kenji", "Watanabe", "Samurái", "169", "61.0", 29, 6, 14, 4,
                new String[][]{{"2018", "Campeón asiático peso ligero"}});

        LocalDate today = LocalDate.now();
        fight("f1", "Noche de Campeones", today.plusDays(3).atTime(21, 0), true, b1, b2, null);
        fight("f2", "Duelo en la Arena", today.plusDays(10).atTime(20, 30), false, b3, b4, null);
        Fight past = fight("f3", "Revancha Dinamita", today.minusDays(7).atTime(22, 0), false, b5, b6, new Pick("b5", 7, true, false));

        Category historia = category("c1", "Historia",
                "¿En qué año se publicaron las reglas del Marqués de Queensberry?", 1, "1867", "1901", "1840", "1920",
                "¿Cuántos asaltos tiene como máximo un combate por un título mundial actual?", 2, "10", "12", "15", "20",
                "¿En qué ciudad se celebró el combate de 1974 conocido como \"Rumble in the Jungle\"?", 2, "Manila", "Kinsasa", "Las Vegas", "Nueva York",
                "¿En qué país se disputó el \"Thrilla in Manila\" de 1975?", 3, "Japón", "Indonesia", "Filipinas", "Tailandia",
                "¿Desde qué año forma parte el boxeo de los Juegos Olímpicos modernos?", 2, "1896", "1904", "1920", "1936");
        Category tecnica = category("c2", "Técnica",
                "¿Qué golpe se lanza recto y rápido con la mano adelantada?", 3, "Gancho", "Uppercut", "Jab", "Cross",
                "¿Qué golpe sube de abajo hacia arriba buscando el mentón?", 1, "Uppercut", "Jab", "Swing", "Directo",
                "¿Cómo se llama la guardia de un boxeador zurdo?", 2, "Ortodoxa", "Southpaw", "Cruzada", "Abierta",
                "¿Hasta cuántos segundos cuenta el árbitro para declarar un K.O.?", 4, "5", "8", "12", "10",
                "¿Qué significa K.O.T.?", 1, "Knock-out técnico", "Knock-out total", "Golpe bajo", "Tiempo extra",
                "¿Cuántos minutos dura un asalto del boxeo profesional masculino?", 2, "2", "3", "4", "5");
        Category curiosidades = category("c3", "Curiosidades",
                "¿Con qué nombre en inglés se conoce al cuadrilátero?", 3, "Tatami", "Octágono", "Ring", "Dojo",
                "¿Qué lanza un entrenador al cuadrilátero para indicar que su boxeador abandona?", 2, "Un guante", "La toalla", "Una botella", "El protector",
                "¿Qué suena para marcar el inicio y el final de cada asalto?", 3, "Un silbato", "Una bocina", "La campana", "Un tambor",
                "¿Qué apodo se asocia a Roberto Durán?", 2, "El Chocolatito", "Manos de Piedra", "El Terrible", "El Púas",
                "¿Cómo se llama la pieza que protege los dientes del boxeador?", 4, "Careta", "Vendaje", "Coquilla", "Protector bucal");

        Player saul = seedPlayer("Saúl", "Álvarez", "saul.alvarez@example.com", null, "10150000000000002");
        Player juan = seedPlayer("Juan", "Márquez", "juan.marquez@example.com", null, "10150000000000003");
        Player lucia = seedPlayer("Lucía", "Gómez", "lucia.gomez@example.com", "boxeo123", null);
        Player mateo = seedPlayer("Mateo", "Rojas", "mateo.rojas@example.com", "boxeo123", null);

        seedChallenge(saul, lucia, historia, 100, 4, 2);
        seedChallenge(lucia, juan, curiosidades, 50, 3, 3);
        seedChallenge(mateo, saul, tecnica, 150, 5, 3);
        seedPrediction(past, saul, mateo, new Pick("b5", 7, true, false), new Pick("b6", 9, false, true));
        seedPrediction(past, juan, lucia, new Pick("b6", 4, true, false), new Pick("b5", 8, true, false));
    }

    private Boxer boxer(String id, String name, String lastName, String nickName, String height, String weight,
                        int won, int lost, int koWon, int koLost, String[][] titles) {
        Boxer b = new Boxer();
        b.id = id;
        b.name = name;
        b.lastName = lastName;
        b.nickName = nickName;
        b.height = height;
        b.weight = weight;
        b.won = won;
        b.lost = lost;
        b.koWon = koWon;
        b.koLost = koLost;
        b.titles = titles;
        boxers.put(id, b);
        return b;
    }

    private Fight fight(String id, String name, LocalDateTime date, boolean highLight, Boxer one, Boxer two, Pick result) {
        Fight f = new Fight();
        f.id = id;
        f.name = name;
        f.date = date;
        f.highLight = highLight;
        f.boxerOne = one;
        f.boxerTwo = two;
        f.result = result;
        fights.put(id, f);
        return f;
    }

    /** Groups of six: question text, number (1-4) of the right answer, the four answers. */
    private Category category(String id, String name, Object... data) {
        Category c = new Category();
        c.id = id;
        c.name = name;
        for (int i = 0; i < data.length; i += 6) {
            Question q = new Question();
            q.id = id + "q" + (c.questions.size() + 1);
            q.text = (String) data[i];
            q.correct = (Integer) data[i + 1];
            q.answers = new String[]{(String) data[i + 2], (String) data[i + 3], (String) data[i + 4], (String) data[i + 5]};
            c.questions.add(q);
            questions.put(q.id, q);
        }
        categories.put(id, c);
        return c;
    }

    private Player seedPlayer(String name, String lastName, String email, String password, String facebookUserId) {
        Player p = newPlayer(name, lastName, email, null);
        p.password = password == null ? null : sha256(password);
        p.facebookUserId = facebookUserId;
        p.tutorialDone = true;
        return p;
    }

    private void seedChallenge(Player owner, Player rival, Category category, int bet, int ownerCorrect, int rivalCorrect) {
        Challenge c = new Challenge();
        c.id = "ch" + (++lastId);
        c.owner = owner;
        c.rival = rival;
        c.category = category;
        c.bet = bet;
        c.questions = new ArrayList<>(category.questions.subList(0, QUESTIONS_PER_CHALLENGE));
        c.ownerSide.saved = c.rivalSide.saved = true;
        c.ownerSide.correct = ownerCorrect;
        c.rivalSide.correct = rivalCorrect;
        challenges.put(c.id, c);
        settle(c);
    }

    private void seedPrediction(Fight f, Player owner, Player rival, Pick ownerPick, Pick rivalPick) {
        Prediction pr = new Prediction();
        pr.id = "pr" + (++lastId);
        pr.fight = f;
        pr.owner = owner;
        pr.rival = rival;
        pr.ownerPick = ownerPick;
        pr.rivalPick = rivalPick;
        predictions.put(pr.id, pr);
    }
}

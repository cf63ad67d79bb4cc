// Stand-in for the app's server (AppDataHandler.ashx), for tests and local runs:
// the in-memory data of StubServer, loaded from seed.json. Field names follow the app's beans.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class State {
    public Version version;
    public List<Coach> coaches = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();          // trainees' comments on coaches
    public List<SysMessage> sysMessages = new ArrayList<>();
    public List<Feedback> feedback = new ArrayList<>();
    public List<CoachComment> coachComments = new ArrayList<>(); // coaches' comments on trainees

    public static class Version {
        public String Code, ver, Description;
        public String File;      // name under /files/
        public String FileText;  // placeholder bytes of the update file
    }

    public static class Coach {
        public String ID, Mobile;
        public String Name = "", IDNumber = "", Score = "0", Image = "", Model = "0", Code = "0", LicensePlate = "", Ground = "";
        public BigDecimal Balance = BigDecimal.ZERO;
        public int PaymentDay = 10;
        public String Password; // null until SetPassword
    }

    public static class Order {
        public String ID, TraineeID, TraineeName, TraineeMobile, TraineeImage;
        public String CoachID; // null while open
        public String Category, Option, Course, Duration, Place, StartDate, CreateDate, AgreedDate,
                CompleteDate, Status, CommentStatus, Assigned, ExaminationSpotName, BasicCost, Elapsed, Income;
    }

    public static class Comment {
        public String CoachID, Name, Image, CreateDate, Content;
    }

    public static class SysMessage {
        public String CreateDate, Content;
    }

    public static class Feedback {
        public String MemberID, Content, Contact, CreateDate;
    }

    public static class CoachComment {
        public String OrderID, MemberID, Score, Content, CreateDate;
    }
}
